package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.io.Serializable;

public final class DataDictTable extends SchemaStatus implements Cloneable, Serializable
{
   /**
    * Holds the state for one join while it is built. Ids and type codes stay -1 and names stay
    * empty until the setters are called. As a non-static inner class, each instance needs an
    * enclosing DataDictTable.
    */
   class JoinBuildInfo
   {
      DataDictJoin m_Join = null; // join object
      String m_strPrimaryTableName = "";
      int m_nPrimaryTableId = -1;
      String m_strPrimaryTableAlias = "";
      int m_nPrimaryRelationId = -1;
      String m_strPrimaryRelationName = "";
      boolean m_bIgnorePrimaryTablePrefix = false;
      String m_strForeignTableName = "";
      int m_nForeignTableId = -1;
      String m_strForeignTableAlias = "";
      int m_nForeignRelationId = -1;
      String m_strForeignRelationName = "";
      boolean m_bIgnoreForeignTablePrefix = false;
      String m_strJoinTableName = "";
      String m_strJoinAliasName = "";
      boolean m_bIgnoreJoinTablePrefix = false;
      int m_bNotDeleted = 1;
      int m_nRelationshipType = -1;
      int m_nDefinedJoinType = -1;
      int m_nResolvedJoinType = -1;
      boolean m_bIsExclusive = false;
      boolean m_bPreventOptimization = false;
      boolean m_bCanOptimize = false;
      boolean m_bProcessed = false;

      /**
       * Stores the values as given, without checking them.
       */
      void setJoinTypes (
         DataDictJoin p_Join,
         int p_nRelationshipType,
         int p_nDefinedJoinType,
         int p_nResolvedJoinType,
         boolean p_bIsExclusive,
         boolean p_bPreventOptimization)
      {
         m_Join = p_Join;
         m_nRelationshipType = p_nRelationshipType;
         m_nDefinedJoinType = p_nDefinedJoinType;
         m_nResolvedJoinType = p_nResolvedJoinType;
         m_bIsExclusive = p_bIsExclusive;
         m_bPreventOptimization = p_bPreventOptimization;
      }

      void setJoinRelations (
         String p_strPrimaryTableName,
         int p_nPrimaryTableId,
         String p_strPrimaryTableAlias,
         int p_nPrimaryRelationId,
         String p_strPrimaryRelationName,
         boolean p_bIgnorePrimaryTablePrefix,
         String p_strForeignTableName,
         int p_nForeignTableId,
         String p_strForeignTableAlias,
         int p_nForeignRelationId,
         String p_strForeignRelationName,
         boolean p_bIgnoreForeignTablePrefix)
      {
         // Checked before any field is assigned, so a failed call leaves the previous relation
         // data untouched. Only the primary table name is required; the foreign names may be
         // empty.
         if ( UtlMisc.isEmpty(p_strPrimaryTableName))
         {
            throw new CboError(
               145752277,
               "DataDictTable.setJoinRelations",
               new String[] { "strPrimaryTableName is empty" });
         }

         m_strPrimaryTableName = p_strPrimaryTableName;
         m_nPrimaryTableId = p_nPrimaryTableId;
         m_strPrimaryTableAlias = p_strPrimaryTableAlias;
         m_nPrimaryRelationId = p_nPrimaryRelationId;
         m_strPrimaryRelationName = p_strPrimaryRelationName;
         m_bIgnorePrimaryTablePrefix = p_bIgnorePrimaryTablePrefix;
         m_strForeignTableName = p_strForeignTableName;
         m_nForeignTableId = p_nForeignTableId;
         m_strForeignTableAlias = p_strForeignTableAlias;
         m_nForeignRelationId = p_nForeignRelationId;
         m_strForeignRelationName = p_strForeignRelationName;
         m_bIgnoreForeignTablePrefix = p_bIgnoreForeignTablePrefix;
      }

      void setJoinNames (
         String p_strJoinTableName,
         String p_strJoinAliasName,
         boolean p_bIgnoreJoinTablePrefix)
      {
         m_strJoinTableName = p_strJoinTableName;
         m_strJoinAliasName = p_strJoinAliasName;
         m_bIgnoreJoinTablePrefix = p_bIgnoreJoinTablePrefix;
      }

      /**
       * Gives "table_" unless the ignore flag is set, in which case it gives an empty string.
       */
      String getTablePrefix (boolean p_bIgnorePrefix)
      {
          if (p_bIgnorePrefix)
          {
             return "";
          }
          return "table_";
      }

      String getTableNameOrAlias (
         String p_strName,
         String p_strAlias)
      {
         // A non-empty alias always wins, and the name is only checked when there is no alias. For
         // example, name "case" with alias "c" gives "c", and with an empty alias gives "case".
         if (UtlMisc.isEmpty(p_strAlias))
         {
            if (UtlMisc.isEmpty(p_strName))
            {
               throw new CboError(
                  145752277,
                  "DataDictTable.getTableNameOrAlias",
                  new String[] { "strName is empty" });
            }
            return p_strName;
         }

         return p_strAlias;
      }

   }

   class ViewFieldBuildInfo
   {
      int m_nTableId;
      String m_strTableName;
      String m_strTableAlias;
      boolean m_bObjIdField;
      boolean m_bNonObjIdField;
      boolean m_bObjIdInRelation;
      int m_nNumRelations;
      int m_bNotDeleted;
      boolean m_bCanOptimize;
   }
}
