package com.dalvatec.cbo;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Caches data-dictionary info per db object type id, keyed by Integer. Each map below holds at
 * most one entry per type.
 */
public class RowSetCache {

  private static final String thisClassName = "RowSetCache";
  
  /** 
   *@return whether the metadata for the given db object type has already been built and cached.
   */
  protected boolean isCached(int DbObjTypeId) {
      // Only the field-name map is checked. add() writes it after the field count, so a type shows
      // as cached once its field names are stored.
      return m_DD_FieldNameHash.containsKey(new Integer(DbObjTypeId));
  }
    
  /**
   * Build and cache the DDRowString type data for the given db object type, then populate the RowSet from it.
   */
  protected void add(int DbObjTypeId, RowSet rs, String rowString)  {
    // For a type that is already cached this is a no-op: the rowString argument is ignored and rs
    // is not populated. Call get() for that case.
    if (m_DD_FieldNameHash.get(new Integer(DbObjTypeId)) == null) {

      rs.setDDRowString(rowString);

      Integer TypeIdObj = new Integer(DbObjTypeId);
      // cache some of the RowSets DD info via the RowSetCache object.
      Integer fieldCount =  (Integer) rs.extractFieldMetaData(1);
      m_DD_FieldCountHash.put(TypeIdObj, new Integer(fieldCount.intValue()));      

      Map fieldNameHash = new LinkedHashMap(); 
      Vector fieldOrdinalVector = new Vector(); 
      Hashtable logicalNameHash = new Hashtable(); 
      Hashtable logicalNameOrdinalHash = new Hashtable();
      Hashtable viewRelationPathHash = new Hashtable();
      Hashtable originalFieldNameHash = new Hashtable(); 

      // The six empty containers are filled by rs and then kept as the cached instances.
      rs.extractAllFieldNames(fieldCount.intValue(), fieldNameHash, fieldOrdinalVector, logicalNameHash, logicalNameOrdinalHash, viewRelationPathHash, originalFieldNameHash);

      m_DD_FieldNameHash.put(TypeIdObj, fieldNameHash);
      m_DD_FieldOrdinalHash.put(TypeIdObj, fieldOrdinalVector);
      m_DD_RowStringHash.put(TypeIdObj, rowString);
      // Logical-name maps are stored only when non-empty, and always as a pair. get() relies on
      // this: it reads the ordinal map only when the name map exists.
      if (!logicalNameHash.isEmpty()) {
        m_DD_LogicalFieldNameHash.put(TypeIdObj, logicalNameHash);
        m_DD_LogicalFieldNameOrdinalHash.put(TypeIdObj, logicalNameOrdinalHash);
      }

      // The view maps are cached only for views, and get() does not hand them to rs.
      if (rs.IsView()) {
        m_DD_ViewRelationPathHash.put(TypeIdObj, viewRelationPathHash);
        m_DD_OriginalFieldNameHash.put(TypeIdObj, originalFieldNameHash);
      }
      
      // call get to populate the current RowSets hashtables.
      get(DbObjTypeId, rs);

    }

  }

  /**
   * Populate the RowSet with the cached DDRowString type data for the given db object type.
   */
  protected void get(int DbObjTypeId, RowSet rs)  {    
    // Precondition: the type is cached. Otherwise every lookup below returns null and those nulls
    // are passed to rs.
    Integer TypeIdObj = new Integer(DbObjTypeId);
    rs.setDDRowString((String)m_DD_RowStringHash.get(TypeIdObj));
    // The cast holds because add() always stores a LinkedHashMap, which keeps field order. This
    // class hands out the cached instances themselves, not copies.
    rs.setFieldNameHash((LinkedHashMap)m_DD_FieldNameHash.get(TypeIdObj)); 
    rs.setFieldOrdinalVector((Vector)m_DD_FieldOrdinalHash.get(TypeIdObj));
    rs.setFieldCount((Integer)m_DD_FieldCountHash.get(TypeIdObj));
    
    // get the logical names if there are any.
    Object logicalFieldNameObj = m_DD_LogicalFieldNameHash.get(TypeIdObj);
    if (logicalFieldNameObj != null) {
      rs.setLogicalNameHash((Hashtable)m_DD_LogicalFieldNameHash.get(TypeIdObj)); 
      rs.setLogicalNameOrdinalHash((Hashtable)m_DD_LogicalFieldNameOrdinalHash.get(TypeIdObj)); 
    }
  }

  private int m_rev = 0;

  private Hashtable m_DD_RowStringHash = new Hashtable();
  private Hashtable m_DD_FieldCountHash = new Hashtable();
  private Hashtable m_DD_DefinedSizeHash = new Hashtable();
  private Hashtable m_DD_MetaDataHash = new Hashtable(); 
  private Hashtable m_DD_CboTypeHash = new Hashtable();

  private Hashtable m_DD_FieldNameHash = new Hashtable();
  private Hashtable m_DD_FieldOrdinalHash = new Hashtable();

  // hold the cached data for the logical name to field name correlations
  private Hashtable m_DD_LogicalFieldNameHash = new Hashtable();
  private Hashtable m_DD_LogicalFieldNameOrdinalHash = new Hashtable();

  // hold the cached data for the original field name of a view relative to the various underlying table columns
  private Hashtable m_DD_OriginalFieldNameHash = new Hashtable();

  // hold the cached data for the view relation path of a attr
  private Hashtable m_DD_ViewRelationPathHash = new Hashtable();

}
