/*
 * Keeps CDO name mappings in both directions, so a name can be looked up from either side.
 * setMapping stores a one-to-one pair in a forward map and a reverse map. setFieldMapping stores
 * field links in two nested maps that lead from CDO name to field name to a list of two-element
 * {cdo, field} arrays.
 */
package com.dalvatec.procmgr.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CdoNameMapVO extends ValueObject
{
  private Map m_CdoNameMapFrom = null;
  private Map m_CdoNameMapTo = null;
  private Map m_FieldMapFrom = null;
  private Map m_FieldMapTo = null;

  public CdoNameMapVO()
  {
    super("cdo_name_map");

    m_CdoNameMapFrom = new HashMap();
    m_CdoNameMapTo = new HashMap();
    m_FieldMapFrom = new HashMap();
    m_FieldMapTo = new HashMap();
  }

  /**
   * If two source names map to the same target, getMappingTo returns whichever was set last, while
   * both forward entries remain.
   */
  public void setMapping(String fromName, String toName)
  {
    m_CdoNameMapFrom.put(fromName, toName);
    m_CdoNameMapTo.put(toName, fromName);
  }

  /**
   * Links are appended and never de-duplicated. For example, setFieldMapping("A","x","B","y") adds
   * {"B","y"} to the list under A then x, and {"A","x"} to the list under B then y.
   */
  public void setFieldMapping(String cdoFrom, String fromName, String cdoTo, String toName)
  {
    List pairCdoFieldFrom = null;
    Map fieldMapFrom = (Map)m_FieldMapFrom.get(cdoFrom);

    if (fieldMapFrom == null) {
      fieldMapFrom = new HashMap();
      m_FieldMapFrom.put(cdoFrom, fieldMapFrom);
    } else {
      pairCdoFieldFrom = (List)fieldMapFrom.get(fromName);
    }
    if (pairCdoFieldFrom == null) {
      pairCdoFieldFrom = new ArrayList();
      fieldMapFrom.put(fromName, pairCdoFieldFrom);
    }

    pairCdoFieldFrom.add(new String[] {cdoTo, toName});

    List pairCdoFieldTo = null;
    Map fieldMapTo = (Map)m_FieldMapTo.get(cdoTo);

    if (fieldMapTo == null) {
      fieldMapTo = new HashMap();
      m_FieldMapTo.put(cdoTo, fieldMapTo);
    } else {
      pairCdoFieldTo = (List)fieldMapTo.get(toName);
    }
    if (pairCdoFieldTo == null) {
      pairCdoFieldTo = new ArrayList();
      fieldMapTo.put(toName, pairCdoFieldTo);
    }

    pairCdoFieldTo.add(new String[] {cdoFrom, fromName});
  }

  public String getMapping(String fromName) { return((String)m_CdoNameMapFrom.get(fromName)); }
  public String getMappingFrom(String sourceName) { return((String)m_CdoNameMapFrom.get(sourceName)); }
  public String getMappingTo(String targetName) { return((String)m_CdoNameMapTo.get(targetName)); }

  /**
   * Returns the list of {targetCdo, targetField} pairs for one source field, or an immutable empty
   * list when the CDO or the field has no entry.
   */
  public List getFieldMappingFrom(String sourceCdo, String sourceName)
  {
    Map fromMap = (Map)m_FieldMapFrom.get(sourceCdo);
    List fromList = (fromMap != null) ? (List)fromMap.get(sourceName) : null;

    if (fromList != null) return(fromList);
    return(Collections.EMPTY_LIST);
  }

  /**
   * Returns the whole inner map for the target CDO, keyed by target field name, or an immutable
   * empty map when nothing maps to that CDO.
   */
  public Map getFieldMappingTo(String targetCdo)
  {
    Map toMap = (Map)m_FieldMapTo.get(targetCdo);

    if (toMap != null) return(toMap);
    return(Collections.EMPTY_MAP);
  }
}
