package com.dalvatec.igb.tools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 *  Class representing a database table.
 */
public class XvoDbTable
{
   /**
    * Empty string rather than null, so getDbObjectName never returns null even after
    * setDbObjectName(null).
    */
   private String                m_strDbObjectName = ""; //db table name
   private String                m_strUFTableName = ""; //user-friendly name
   /**
    * Stays -1 until setDbObjectTypeID is called.
    */
   private int                   m_nDbObjectTypeID = -1; //array index after reading db
   private boolean               m_bIsView = false; //view (true) or table (false)
   private boolean               m_bHasFlexData = false;
   private boolean               m_bHasExternId = false;
   private ArrayList             m_FieldList = new ArrayList(); //db table fields
   private ArrayList             m_IdxList = new ArrayList(); //db table indexes
   private String                m_strKeyFldName = null; //key field name
   private String                m_strKeyFldUFName = null; //user-friendly key field name
   /**
    * A set, so an import added by several setters or fields appears only once in the generated
    * file.
    */
   private HashSet               m_arrImports = new HashSet(); //list of imports for java file

   /**
    *  Set db object name (table/view) for this object.
    */
   void setDbObjectName(String strName)
   {
      m_strDbObjectName = (strName != null ? strName : "");
   }

   /**
    *  Set user-friendly table name.
    */
   void setUFTableName(String strUFTableName)
   {
      // Null is stored as an empty string, so getUFTableName never returns null.
      m_strUFTableName = (strUFTableName != null ? strUFTableName : "");
   }

   /**
    *  Set db object type id (i.e. array index after reading db metadata).
    */
   void setDbObjectTypeID(int nDbObjectTypeID)
   {
      m_nDbObjectTypeID = nDbObjectTypeID;
   }

   /**
    *  Set Is table/view indication.
    */
   void setIsView(boolean bIsView)
   {
      // A view drops the ClfyObjid import and a table adds it, so calling this again with the
      // other value undoes the change.
      m_bIsView = bIsView;
      if (m_bIsView)
         m_arrImports.remove("com.dalvatec.xvobase.ClfyObjid");
      else
         m_arrImports.add("com.dalvatec.xvobase.ClfyObjid");
   }

   /**
    * Sets HasFlexData relationship (set for virtual tables/views)
    * @param bHasFlexData
    */
   void setHasFlexData(boolean bHasFlexData)
   {
      m_bHasFlexData = bHasFlexData;
      if (m_bHasFlexData)
      {
         m_arrImports.add("com.dalvatec.xvobase.ClfyFlexAttr");
         m_arrImports.add("java.util.Date");
         m_arrImports.add("java.math.BigDecimal");
      }
      else
      {
         // Clearing the flag also removes java.util.Date and java.math.BigDecimal when a field's
         // imports added them, so collateImportsList must run after the flag setters.
         m_arrImports.remove("com.dalvatec.xvobase.ClfyFlexAttr");
         m_arrImports.remove("java.util.Date");
         m_arrImports.remove("java.math.BigDecimal");
      }
   }

   /**
    * Sets HasExternIdRel relationship (set for tables)
    * @param bHasExternId
    */
   void setHasExternId(boolean bHasExternId)
   {
      m_bHasExternId = bHasExternId;
      if (m_bHasExternId)
      {
         m_arrImports.add("com.dalvatec.xvobase.ClfyExternId");
      }
      else
      {
         m_arrImports.remove("com.dalvatec.xvobase.ClfyExternId");
      }
   }

   /**
    *  Add a field.
    */
   void addField(XvoDbField field)
   {
      m_FieldList.add(field);
   }

   /**
    *  Add an index.
    */
   void addIndex(XvoDbIndex index)
   {
      m_IdxList.add(index);
   }

   /**
    *  Set rowid/objid key field.
    */
   void setKeyFieldName(String strKeyFieldName, String strKeyFieldUFName)
   {
      // A second call only logs a debug message, and the later names replace the earlier ones.
      if (m_strKeyFldName != null)
      {
         IGToolsUtil.debug("Key field name for table " 
               + m_strDbObjectName + " set more than once.");
      }
      m_strKeyFldName = strKeyFieldName;
      m_strKeyFldUFName = strKeyFieldUFName;
   }

   /**
    * Collates the list of imports for the table by collecting imports required
    * for each field in the table.
    */
   void collateImportsList()
   {
      // Xvo is always imported, even for a table with no fields.
      HashSet arrImports = new HashSet();
      arrImports.add("com.dalvatec.xvobase.Xvo");
      for (int i = 0; i < m_FieldList.size(); i++)
      {
         XvoDbField xvoField =  (XvoDbField) m_FieldList.get(i);
         arrImports.addAll(xvoField.getImportsList());
         // ClfyChoiceData is needed for a choice field that is not a user-title peer, and for a
         // user field with a peer. The set keeps one copy when both apply.
         if(xvoField.getIsChoiceField() && !xvoField.getIsUserTitlePeerField())
            arrImports.add("com.dalvatec.xvobase.ClfyChoiceData");
         if (xvoField.getIsUserFieldWithPeer())
            arrImports.add("com.dalvatec.xvobase.ClfyChoiceData");
      }
      // Merged into the existing set, so imports added by the flag setters are kept.
      m_arrImports.addAll(arrImports);
   }

   /**
    *  Returns the db object name (db table name).
    */
   public String getDbObjectName()
   {
      return m_strDbObjectName;
   }

   /**
    *  Returns the user-friendly table name.
    */
   public String getUFTableName()
   {
      return m_strUFTableName;
   }

   /**
    *  Returns the db object type id (array index after reading db metadata).
    */
   public int getDbObjectTypeID()
   {
      return m_nDbObjectTypeID;
   }

   /**
    *  Return list of db table fields.
    */
   public ArrayList getFields()
   {
      // Returns the live list, so changes by the caller alter this table's fields.
      return m_FieldList;
   }

   /**
    *  Return count of db table fields.
    */
   public int getFieldCount()
   {
      return m_FieldList.size();
   }

   /**
    *  Return list of db indexes.
    */
   public ArrayList getIndexes()
   {
      return m_IdxList;
   }

   /**
    *  Is this db object a table or a view (master view).
    */
   public Boolean getIsView()
   {
      return m_bIsView ? Boolean.TRUE : Boolean.FALSE;
   }

   /**
    *  Does this View/Table have flex data?
    */
   public Boolean getHasFlexData()
   {
      return m_bHasFlexData ? Boolean.TRUE : Boolean.FALSE;
   }

   /**
    *  Does this Table have any External Id relations?
    */
   public Boolean getHasExternIdRel()
   {
      return m_bHasExternId ? Boolean.TRUE : Boolean.FALSE;
   }

   /**
    *  Returns  name of the key field.
    */
   public String getKeyFieldName()
   {
      return m_strKeyFldName;
   }

   /**
    *  Returns the user-friendly name of the key field.
    */
   public String getKeyFieldUFName()
   {
      return m_strKeyFldUFName;
   }

   /**
    *  Returns list of java imports.
    */
   HashSet getImportsList()
   {
      return m_arrImports;
   }

   /**
    * Returns the XvoDbField object matching a database column name.
    */
   public XvoDbField getXvoField(String strFieldName)
   {
      // Returns the first field whose name matches ignoring case, or null when none matches. A
      // null name throws NullPointerException once the table has a field.
      XvoDbField retField = null;
      Iterator iter = m_FieldList.iterator();
      while (iter.hasNext())
      {
         XvoDbField field = (XvoDbField) iter.next();
         if (field.getFieldName().compareToIgnoreCase(strFieldName) == 0)
         {
            retField = field;
            break;
         }
      }
      return retField;
   }

}
