package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import com.dalvatec.cbo.SeverityLevel;
import java.text.MessageFormat;
import java.util.StringTokenizer;

/**
 * Definition of one data dictionary table or view. Fields, relations and flex templates are each
 * reachable by list position, by name map and by ID map, so all three must be kept in step when an
 * entry is added.
 */
public final class DataDictTable extends SchemaStatus implements Cloneable, Serializable
{

   private int m_nID = 0;
/**
 * Table or view name.
 */
   private String m_strName = "";

/**
 * Optional table overwrite name.
 */
   private String m_strOverwriteName = "";

/**
 * Comments for a table or view.
 */
   private String m_strComment = "";

/**
 * Name of base table (if any)
 */
   private String m_strBaseTable = "";

/**
 * Full SQL statement of view
 */
   private String m_strSQLStatement = "";

/**
 * Name of database user that owns the object
 */
   private String m_strObjGroup = "";

/**
 * Relations processed flag
 */
   private boolean m_bRelDone = false;

/**
 * Delta schema structural change sequence ID.
 */
   private int m_nSeqId;

/**
 * An object that represents this table's physical definition.
 */
   private DataDictSqlString m_PhysicalStorageSqlString;

/**
 * An object that represents this view's associated SQL view.
 */
   private DataDictSqlString m_SqlViewSqlString;

/**
 * An object that represents this view's associated object qualification filter.
 */
   private DataDictSqlString m_FilterSqlString;

/**
 * List of fields associated with this table.
 */
    ArrayList m_FieldArray = new ArrayList();

/**
 * List of relations associated with this table.
 */
   private ArrayList m_RelationArray = new ArrayList();

/**
 * List of joins associated with this table.
 */
   private ArrayList m_JoinArray = new ArrayList();

/**
 * List of binary fields associated with this table.
 */
   private ArrayList m_BinaryFieldArray = new ArrayList();

/**
 * List of indexes associated with this table.
 */
   private ArrayList m_IndexArray = new ArrayList();

/**
 * List of xml flex templates associated with this table
 */
   private ArrayList m_FlexTemplateArray = new ArrayList();

/**
 * List of xml flex template xml definitions  
 * associated with this table.
 */
   private ArrayList m_FlexDefinitionArray = new ArrayList();

/**
 * List of view IDs read and written with this table.
 */
   private ArrayList m_ViewIdArray = new ArrayList();

/**
 * List of view IDs associated with this table.
 */
   private ArrayList m_ViewArray = new ArrayList();

/**
 * HashMap of RelationPath keyed by tableName.
 */
   private HashMap m_MapTableToRelPath = new HashMap();

/**
 * HashMap of Relation objects, keyed by name.
 */
   HashMap m_MapName2Relation = new HashMap();

/**
 * HashMap of Relation objects, keyed by ID.
 */
   HashMap m_MapID2Relation = new HashMap();

/**
 * HashMap of Field objects, keyed by name.
 */
   HashMap m_MapName2Field = new HashMap();

/**
 * HashMap of Field objects, keyed by ID.
 */
   HashMap m_MapID2Field = new HashMap();

/**
 * HashMap of flex template objects, keyed by name.
 */
   private HashMap m_MapName2FlexTemplate = new HashMap();

/**
 * HashMap of flex template objects, keyed by ID.
 */
   private HashMap m_MapID2FlexTemplate = new HashMap();

/**
 * HashMap of flex template xml definitions, keyed by name.
 */
   private HashMap m_MapName2FlexDefinition = new HashMap();

/**
 * HashMap of flex template xml definitions, keyed by ID.
 */
   private HashMap m_MapID2FlexDefinition = new HashMap();

/**
 * Internal list used while building the join string.
 */
   private ArrayList m_JoinBuildArray = new ArrayList();

/**
 * List of Join objects in the sequence in which they appear in the join string.
 * This is an internal array used only in the process of building the join string.
 */
   private ArrayList m_SequencedJoinArray = new ArrayList();

/**
 * Internal list used while building a view's field definitions.
 */
   private ArrayList m_ViewFieldBuildArray = new ArrayList();

/**
 * Internal list of outer joined references used while building the join string.
 */
   private ArrayList m_OuterJoinedRefArray = new ArrayList();

   /**
    * The two ranges for each owner do not overlap, and IDs 512 to 1999 fall in neither.
    */
   static int CLFY_RANGE1_START = 0;
   static int CLFY_RANGE1_END = 429;
   static int CLFY_RANGE2_START = 5000;
   static int CLFY_RANGE2_END = 9999;
   static int USER_RANGE1_START = 430;
   static int USER_RANGE1_END = 511;
   static int USER_RANGE2_START = 2000;
   static int USER_RANGE2_END = 4999;

   static int FLEX_TABLE_ID_BASE = 100000;

   static int TABLE_OBJECT = 66;
   static int VIEW_OBJECT  = 580;

   // flag masks
   static int TABLE_FLAGS_TABLE        			= 0x00000002;
   /**
    * The methods below test literal values such as 0x00000004 rather than these names, so a
    * changed value here must also be changed at each literal.
    */
   static int TABLE_FLAGS_VIEW         			= 0x00000004;
   static int TABLE_FLAGS_DELETABLE    			= 0x00000040;
   static int TABLE_FLAGS_VIEW_OPTIMIZED			= 0x00000200;
   static int TABLE_FLAGS_CONSTRUCT    			= 0x00010000;
   static int TABLE_FLAGS_CACHEOBJID   			= 0x00080000;
   static int TABLE_FLAGS_SQL_VIEW     			= 0x00100000;
   static int TABLE_FLAGS_ALLOW_FLEX         	= 0x00200000;
   static int TABLE_FLAGS_FLEX_TABLE   			= 0x00400000;
   static int TABLE_FLAGS_LOGICAL_OBJECT			= 0x00800000;
   static int TABLE_FLAGS_UNION_VIEW   			= 0x01000000;
   static int TABLE_FLAGS_BASELINE     			= 0x02000000;
   static int TABLE_FLAGS_APP_OBJID    			= 0x04000000;
   static int TABLE_FLAGS_STR_OBJID    			= 0x08000000;


   // Join types.
   static final int NO_JOIN          = 0;
   /**
    * The clause codes continue after the join types, so no join type shares a value with a clause
    * code.
    */
   static final int INNER_JOIN       = 1;
   static final int LEFT_OUTER_JOIN  = 2;
   static final int RIGHT_OUTER_JOIN = 3;
   static final int CROSS_JOIN       = 4;
   static final int FULL_OUTER_JOIN  = 5;

   // JoinString clauses
   static final int AND_CLAUSE       = 6;
   static final int FROM_CLAUSE      = 7;
   static final int EXCLUSIVE_CLAUSE = 8;

/**
 * DataDictTable constructor.
 * <p>
 * @param strName		Table/view name.
 * @param strComment	Table/view comment.
 * @param strObjGroup	Database user which owns the table/view.
 * @param nIDObj		Internal table/view identifier.
 * @param nFlagsObj		Table/view specific flags
 */
   public DataDictTable(String strName, String strComment, String strObjGroup,
						Integer nIDObj, Integer nFlagsObj)
   {
      m_strName     = (strName == null) ? "" : strName;
      m_strComment  = (strComment == null) ? "" : strComment;
      m_strObjGroup = (strObjGroup == null) ? "" : strObjGroup;
      // The ID and flags are unboxed, so null for either throws NullPointerException. Null strings
      // become "".
      m_nID         = nIDObj.intValue();
      m_nFlags      = nFlagsObj.intValue();

      // For a view, bits 0x1 and 0x8 are cleared; for example, flags 0x0D become 0x04. Without the
      // view bit, only 0x04 is cleared.
      if( (m_nFlags & 0x00000004) == 0x00000004 )
      {
         // It's a view
         m_nFlags &= ~1;
         m_nFlags &= ~8;
      }
      else
      {
         // It's a table, not a view
         m_nFlags &= ~0x00000004;
      }

      initControl();
   }


/**
 * DataDictTable constructor.
 */
   DataDictTable(String strName, String strComment, String strObjGroup,
				  Integer  nID, Integer nFlags,
				  DataDictSqlString objDdSqlPhysical, DataDictSqlString objDdSqlView,
				  DataDictSqlString objDdSqlFilter,  Integer nSeqId)
   {
      initTableInternals(strName, strComment, strObjGroup,
							   nID, nFlags,
							   objDdSqlPhysical, objDdSqlView,
							   objDdSqlFilter, nSeqId);
   }


/**
 * Overloaded DataDictTable constructor taking the SQL string objects as Object.
 */
   public DataDictTable(String strName, String strComment, String strObjGroup,
					     Integer  nID, Integer nFlags,
					     Object sqlPhysical, Object sqlView,
					     Object sqlFilter,  Integer nSeqId)
   {
	  // Each argument must be null or a DataDictSqlString, or the cast throws ClassCastException.
	  initTableInternals(strName, strComment, strObjGroup, nID, nFlags,
						    (DataDictSqlString)sqlPhysical, 
					        (DataDictSqlString)sqlView,
						    (DataDictSqlString)sqlFilter, nSeqId);
   }


/**
 * Initialize Table object internal state.
 */
   void initTableInternals(String strName, String strComment, String strObjGroup,
							   Integer  nID, Integer nFlags,
							   DataDictSqlString objDdSqlPhysical, DataDictSqlString objDdSqlView,
							   DataDictSqlString objDdSqlFilter,  Integer nSeqId)
   {
      // Called from constructors, and it resets the overwrite name and the relations-done flag. It
      // does not clear existing collections.
      m_strName     = (strName == null) ? "" : strName;
      m_strComment  = (strComment == null) ? "" : strComment;
      m_strObjGroup = (strObjGroup == null) ? "" : strObjGroup;
      m_nID         = nID.intValue();
      m_nFlags      = nFlags.intValue();
      m_nSeqId	    = nSeqId.intValue();
      m_bRelDone    = false;

      m_PhysicalStorageSqlString = objDdSqlPhysical;
      m_SqlViewSqlString         = objDdSqlView;
      m_FilterSqlString          = objDdSqlFilter;

      if( (m_nFlags & 0x00000004) == 0x00000004 )
      {
         // It's a view
         m_nFlags &= ~1;
         m_nFlags &= ~8;
      }
      else
      {
         // It's a table, not a view
         m_nFlags &= ~0x00000004;
      }

      m_strOverwriteName = "";
      initControl();
   }


/**
 * DataDictTable constructor.
 */
   DataDictTable()
   {
   }


/**
 * Reads a table object from the input stream.
 * <P>
 * @param s Input stream for reading table definition 
 */
   void readObject(ObjectInputStream s)
   {
      try {
         // tableName, id, comment, flags members.
         DataDictField field = null;
         DataDictRelation relation = null;
         DataDictJoin join = null;
         DataDictIndex index = null;
         DataDictFlexTemplate template = null;

         int nSize = 0;

         // Items are read in exactly the order writeObject writes them. Adding, removing or
         // reordering an item on one side without the other misaligns everything after it.
         m_strName = s.readUTF();
         m_nID = ((Integer)s.readInt()).intValue();
         m_strComment = s.readUTF();
         m_nFlags = s.readInt();
         m_strBaseTable = s.readUTF();
         m_strObjId = s.readUTF();
         m_nSeqId = s.readInt();

         // read in DataDictSqlObj data for each table
         m_PhysicalStorageSqlString = (DataDictSqlString)s.readObject();
         m_SqlViewSqlString = (DataDictSqlString)s.readObject();
         m_FilterSqlString = (DataDictSqlString)s.readObject();

		 // Read in the fields.
		 int NumObj2Read = s.readInt();
		 // A zero or negative count reads nothing. Each object goes through addField/addRelation
		 // so the name and ID maps are rebuilt, not just the list.
		 while( NumObj2Read-- > 0 )
		 {
		    field = (DataDictField)s.readObject();
		    addField( field );
		 }

		 // Read in the relations.
		 NumObj2Read = s.readInt();
		 while( NumObj2Read-- > 0 )
		 {
		    relation = (DataDictRelation)s.readObject();
		    addRelation( relation );
		 }

		 // Read in the joins.
		 NumObj2Read = s.readInt();
		 for( int i = 0; i < NumObj2Read; i++ )
		 {
		    join = (DataDictJoin)s.readObject();
		    defineJoin( join );
		 }

		 // Read in the indexes.
		 NumObj2Read = s.readInt();
		 // writeObject always writes an index count of zero, so a stream produced by this class
		 // restores no indexes here.
		 for( int i = 0; i < NumObj2Read; i++ )
		 {
		    index = new DataDictIndex(this);
		    index.readObject( s );
		    addIndex( index );
		 }

		 // Read in the view ids
		 NumObj2Read = s.readInt();
		 for( int i = 0; i < NumObj2Read; i++ )
		 {
			int dwID = s.readInt();

			m_ViewIdArray.add(new Integer(dwID));
		 }
		 
		 //Read in the xml templates
		 NumObj2Read = s.readInt();
		 for( int i = 0; i < NumObj2Read; i++ )
		 {
			// Each template is created with this table as owner before it reads its own data,
			// mirroring template.writeObject in writeObject.
			template = new DataDictFlexTemplate(this);
			template.readObject(s);
			addFlexTemplate(template);
		 }
		 
	 }
	 catch( Exception e )
	 {
		 // Any failure, including a cast or end-of-stream error, becomes a CboError carrying only
		 // the message. Members already read keep their new values.
		 throw new CboError(145752267,
							"DataDictTable.readObject",
							new String [] {e.getMessage()});
	 }
}


/**
 * Writes a table definition to a Serializable stream.
 * <P>
 * @param s   Output stream for writing table definition.
 */
   void writeObject(ObjectOutputStream s)
   {
      int i     = 0;

      DataDictField field         = null;
      DataDictRelation relation   = null;
      DataDictJoin join           = null;
      DataDictIndex index         = null;
      DataDictFlexTemplate template = null;

      int nSize   = 0;

      try
      {
   		// Table/View name, ID, comment, flags, base table
		 UtlMisc.writeStrigToOutputStream(m_strName, s);
		 s.writeInt((Integer)m_nID);

		 UtlMisc.writeStrigToOutputStream(m_strComment, s);
		 s.writeInt(m_nFlags);

		 UtlMisc.writeStrigToOutputStream(m_strBaseTable, s);
		 s.writeUTF( m_strObjId );
		 s.writeInt(m_nSeqId);

		 // write out the DataDictSqlObj data for each table
		 s.writeObject( m_PhysicalStorageSqlString );
		 s.writeObject( m_SqlViewSqlString );
		 s.writeObject( m_FilterSqlString );

		 // fields
		 nSize = m_FieldArray.size();
		 s.writeInt((Integer)nSize);
		 for( i 	= 0; i < nSize; i++ )
		 {
			s.writeObject( (DataDictField)m_FieldArray.get(i) );
		 }

		 // relations
		 i		  = 0;
		 // The count must be written before the relations, so a first pass counts only the
		 // non-view relations. The second pass must apply the same isViewRelation filter, or
		 // readObject will read the wrong number of objects.
		 Iterator itr = m_MapName2Relation.entrySet().iterator();

		 while (itr.hasNext())
		 {
			Map.Entry keyObj = (Map.Entry) itr.next();
			relation = (DataDictRelation)keyObj.getValue();
			if(!isViewRelation(relation.getName()))
			   i++;
		 }

		 // now write out number of relations + relations
		 s.writeInt(i);

		 itr = m_MapName2Relation.entrySet().iterator();
		 while (itr.hasNext())
		 {
			Map.Entry keyObj = (Map.Entry) itr.next();
			relation = (DataDictRelation)keyObj.getValue();

			if(!isViewRelation(relation.getName()))
			   s.writeObject(relation);
		 }

		 // joins
		 nSize = m_JoinArray.size();
		 s.writeInt((Integer)nSize);
		 for( i = 0; i < nSize; i++ )
		 {
		   s.writeObject( (DataDictJoin)m_JoinArray.get(i) );
		 }

		 // write an empty array of indexes
		 s.writeInt(0);

		 // write view ids
		 nSize = m_ViewIdArray.size();
		 s.writeInt((Integer)nSize);
		 for( i = 0; i < nSize; i++)
		 {
			 s.writeInt((Integer)m_ViewIdArray.get(i));
		 }
	
		 // write flex templates
		 nSize = m_FlexTemplateArray.size();
		 s.writeInt((Integer)nSize);
		 for( i = 0; i < nSize; i++)
		 {
			 template = 
				(DataDictFlexTemplate)m_FlexTemplateArray.get(i);
			 // Templates write themselves rather than going through s.writeObject, so the reader
			 // must call template.readObject, not s.readObject.
			 template.writeObject(s);
		 }
	 }
	 catch( Exception e )
	 {
		 throw new CboError(145752267,
							"DataDictTable.writeObject",
							new String [] {e.getMessage()});
	 }
   }


/**
 * Restore inverse table information, which is not saved in the table
 * serialization.
 * <P>
 * @param ddCompnt	DdDataDictCompnt object.
 */
   void restoreInverseInfoOnRel(DdDataDictCompnt ddCompnt)
   {
      DataDictRelation relation = null;
      Iterator itr = m_MapName2Relation.entrySet().iterator();

      while (itr.hasNext())
      {
         Map.Entry keyObj = (Map.Entry)itr.next();
         relation = (DataDictRelation)keyObj.getValue();
         relation.getInverseTable(ddCompnt);
      }
   }


/**
 * Uses Cloneable extensions to create a copy of the table definition.
 * <P>
 * @return DataDictTable object.
 */
   @Override
   public Object clone()
   {
      try
      {
         // super.clone copies references only, so every list and map is replaced below. Without
         // that the clone and the source would share and mutate the same collections.
         DataDictTable obj = (DataDictTable)super.clone();

         int i=0;

         obj.m_nSeqId                 = m_nSeqId;

         // The SQL string objects are shared by reference with the source, not copied.
         obj.m_PhysicalStorageSqlString = m_PhysicalStorageSqlString;
         obj.m_SqlViewSqlString         = m_SqlViewSqlString;
         obj.m_FilterSqlString          = m_FilterSqlString;
         obj.m_strObjId                 = "-10";

         obj.m_FieldArray                 = new ArrayList();
         obj.m_RelationArray              = new ArrayList();
         obj.m_JoinArray                  = new ArrayList();
         obj.m_BinaryFieldArray           = new ArrayList();
         obj.m_IndexArray                 = new ArrayList();
         obj.m_FlexTemplateArray          = new ArrayList();
         obj.m_FlexDefinitionArray        = new ArrayList();
         obj.m_ViewIdArray                = new ArrayList();
         obj.m_ViewArray                  = new ArrayList();
         obj.m_MapTableToRelPath          = new HashMap();
         obj.m_MapName2Relation           = new HashMap();
         obj.m_MapID2Relation             = new HashMap();
         obj.m_MapName2Field              = new HashMap();
         obj.m_MapID2Field                = new HashMap();
         obj.m_MapName2FlexTemplate       = new HashMap();
         obj.m_MapID2FlexTemplate         = new HashMap();
         obj.m_MapName2FlexDefinition     = new HashMap();
         obj.m_MapID2FlexDefinition       = new HashMap();
         obj.m_JoinBuildArray             = new ArrayList();
         obj.m_SequencedJoinArray         = new ArrayList();
         obj.m_ViewFieldBuildArray        = new ArrayList();
         obj.m_OuterJoinedRefArray        = new ArrayList();

         DataDictField field = null;

         if (m_MapName2Field != null)
         {
            // Fields are copied from the name map, so the clone's field order follows HashMap
            // iteration, not the source's m_FieldArray order.
            Iterator itr = m_MapName2Field.entrySet().iterator();
            IdentityHashMap copiedFields = new IdentityHashMap();
            while (itr.hasNext())
            {
               Map.Entry keyObj = (Map.Entry) itr.next();
               field = (DataDictField)keyObj.getValue();
               if (field != null && copiedFields.put(field, field) == null)
                  obj.addField(new DataDictField(field));
            }
         }

         if( m_BinaryFieldArray != null )
         {
            for (i=0; i < m_BinaryFieldArray.size(); i++)
            {
               field = (DataDictField)(m_BinaryFieldArray.get(i));
               obj.addBinaryField( new DataDictField(field) );
            }
         }

         DataDictRelation relation = null;

         if (m_MapName2Relation!= null)
         {
            Iterator itr = m_MapName2Relation.entrySet().iterator();

            while (itr.hasNext())
            {
               Map.Entry keyObj = (Map.Entry) itr.next();
               relation = (DataDictRelation)keyObj.getValue();
               // Each relation copy is bound to the clone, not to the source table.
               if (relation != null)
                  obj.addRelation(new DataDictRelation(obj, relation));
            }
         }

         if (m_JoinArray != null)
         {
            for( i = 0; i < m_JoinArray.size(); i++)
            {
               obj.defineJoin(new DataDictJoin((DataDictJoin)m_JoinArray.get(i), obj ));
            }
         }

         if( m_ViewIdArray != null )
         {
            for (i=0; i < m_ViewIdArray.size(); i++)
            {
               obj.m_ViewIdArray.add( m_ViewIdArray.get(i) );
            }
         }

         if( m_ViewArray != null )
         {
            for (i=0; i < m_ViewArray.size(); i++)
            {
               obj.m_ViewArray.add( m_ViewArray.get(i) );
            }
         }


         // Indexes are added straight to the array, bound to the clone.
         if( m_IndexArray != null )
            for (i=0; i < m_IndexArray.size(); i++)
               obj.m_IndexArray.add(new DataDictIndex((DataDictIndex)m_IndexArray.get(i),obj));

         // A fresh control array is allocated so the clone does not share control state with the
         // source.
         obj.m_bControl = new boolean[2][18];
         obj.initControl();

         return obj;

      }
      catch( CloneNotSupportedException e )
      {
         throw new CboError(145752277,
					              "DataDictTable.clone",
					              new String [] {"CloneNotSupported"});
      }

   }


/**
 * Compare tables and return true if they are equal, false otherwise.
 * <P>
 * @return True if both objects are equal, false otherwise.
 */
   public boolean isEqual( DataDictTable src )
   {
      String strMethodName = "DataDictTable.isEqual";

      // A null argument throws instead of returning false.
      if( src == null )
      {
         throw new CboError(145752617,
					              strMethodName,
					              new String [] {""});
      }

      if( src == this )
         return true;

      if( !DdDataDictCompnt.isDdStringEqual(m_strComment, src.m_strComment))
         return false;

      if( !DdDataDictCompnt.isDdStringEqual( m_strOverwriteName, src.m_strOverwriteName))
         return false;

      if( !DdDataDictCompnt.isDdStringEqual(m_strName, src.m_strName))
         return false;

      if( !DdDataDictCompnt.isDdStringEqual(m_strObjGroup, src.m_strObjGroup))
         return false;

      if( !DdDataDictCompnt.isDdStringEqual(m_strBaseTable, src.m_strBaseTable))
         return false;

      // Both null counts as equal; one null and one set counts as different.
      if( m_PhysicalStorageSqlString == null && src.m_PhysicalStorageSqlString != null )
         return false;

      if( m_PhysicalStorageSqlString != null && src.m_PhysicalStorageSqlString == null )
         return false;

      if( m_PhysicalStorageSqlString != null && src.m_PhysicalStorageSqlString != null )
         if( !m_PhysicalStorageSqlString.equals(src.m_PhysicalStorageSqlString) )
            return false;

      if( m_SqlViewSqlString == null && src.m_SqlViewSqlString != null )
         return false;

      if( m_SqlViewSqlString != null && src.m_SqlViewSqlString == null )
         return false;

      if( m_SqlViewSqlString != null && src.m_SqlViewSqlString != null )
         if( !m_SqlViewSqlString.equals(src.m_SqlViewSqlString) )
            return false;

      if( m_FilterSqlString == null && src.m_FilterSqlString != null )
         return false;

      if( m_FilterSqlString != null && src.m_FilterSqlString == null )
         return false;

      if( m_FilterSqlString != null && src.m_FilterSqlString != null )
         if( !m_FilterSqlString.equals(src.m_FilterSqlString) )
            return false;

      // Fields, relations, joins, indexes and the SQL statement are not compared, so two tables
      // can be equal here with different contents.
      if( this.m_nID != src.m_nID )
         return false;

      if( this.m_nFlags != src.m_nFlags )
         return false;

      if( this.m_nSeqId != src.m_nSeqId )
         return false;

      return true;
   }


/**
 * Does nothing for a table.
 */
   public void release()
   {
   }


/**
 * Returns table/view ID.
 * <P>
 * @return Table/view ID.
 */
   public int getId()
   {
      return m_nID;
   }


/**
 * Sets table ID.
 * <P>
 * @param nID	Internal table ID.
 */
   public void setId(int nID)
   {
      m_nID = nID;
   }


/**
 * Returns table/view name.
 * <P>
 * @return Table/view name.
 */
   public String getName()
   {
	  return m_strName;
   }


/**
 * Returns table/view delta schema structural change sequence ID.
 * <P>
 * @return Table/view alteration sequence number
 */
   public int getSeqId()
   {
      return m_nSeqId;
   }


/**
 * Set table/view delta schema structural change sequence ID.
 * <P>
 * @param nSeqId	New sequence ID for table/view.
 */
   public void setSeqId(int nSeqId)
   {
      m_nSeqId = nSeqId;
   }


/**
 * Returns table/view comment.
 * <P>
 * @return Table or view comment.
 */
   public String getComment()
   {
	  return m_strComment;
   }


/**
 * Sets table comment property.
 * <P>
 * @param strComment   Table comment.
 **/
   public void setComment(String strComment)
   {
	  m_strComment = strComment;
   }


/**
 * Returns SQL base table name.
 * <P>
 * @return SQL base table name string.
 */
   public String getSQLBaseTableName()
   {
      return m_strBaseTable;
   }


/**
 * Returns SQL statement property (view only).
 * <P>
 * @return SQL statement string.
 */
   public String getSQLStatement()
   {
      return m_strSQLStatement;
   }


/**
 * Returns table name: the overwrite name if set, otherwise "table_" plus the name.
 * <P>
 * @return Table name.
 */
   public String getTableName()  
   {
      // Example: with no overwrite name, a table named "case" gives "table_case".
      if( UtlMisc.isEmpty(m_strOverwriteName)==true)
         return "table_" + m_strName;
      else
         return m_strOverwriteName;
   }


/**
 * Sets the overwrite name used in place of the table name.
 *
 * @param strValue  New overwrite name
 */
   public void setName(String strValue)
   {
	  // This sets the overwrite name used by getTableName; m_strName itself is unchanged.
	  m_strOverwriteName = strValue;
   }


/**
 * Returns the overwrite name.
 *
 * @return Overwrite name
 */
   public String getOverwriteName()
   {
      return m_strOverwriteName;
   }


/**
 * Sets the SQL statement property.
 *
 * @param strValue  New SQL statement
 */
   public void setSQLStatement(String strValue)
   {
	  m_strSQLStatement = strValue;
   }


/**
 * Return the ObjGroup property.
 */
   public String getObjGroup()
   {
      return m_strObjGroup;
   }


/**
 * Returns the size of view array.
 */
   public int getViewArraySize()
   {
      // This counts m_ViewArray, not m_ViewIdArray, which is the list serialization reads and
      // writes.
      if(m_ViewArray == null)
      {
         return 0;
      }

      return m_ViewArray.size();
   }


/**
 * Returns the view ID at the index, or 0 if there is none.
 */
   public int getViewIdFromViewArray( int nIdx )
   {
      if(m_ViewArray==null)
      {
         return 0;
      }
      else
      {
         // An index past the end returns 0, not an exception.
         if(nIdx < m_ViewArray.size() )
            return ((Integer)m_ViewArray.get(nIdx)).intValue();
         else
            return 0;
      }
   }


/**
 * Determines if this table object has a flex table associated with it.
 */
   public boolean hasFlexDataTable()
   {
      return( isFlagSet(0x00200000) );
   }


/**
 * Indicate table object has a flex table.
 */
   public boolean isFlexDataTable()
   {
      return( isFlagSet(0x00400000) );
   }


/**
 * Determines if this is a normal view.
 */
   public boolean isNormalView()
   {
      boolean isView = false;

      // Example: flags 0x00100004 make isView true but isNormalView false.
      if( isFlagSet(0x00000004)         &&
        !isSqlView()                        &&
        !isUnionView())
      {
         isView = true;
      }

      return isView;
   }


/**
 * This is a SQL view.
 */
   public boolean isSqlView()
   {
      return( isFlagSet(0x00100000) );
   }


/**
 * This is a view.
 */
   public boolean isView()
   {
      return( isFlagSet(0x00000004) );
   }


/**
 * This is a union view.
 */
   public boolean isUnionView()
   {
      return( isFlagSet(0x01000000) );
   }


/**
 * This is a table object.
 */
   public boolean isTable()
   {
      return( isFlagSet(0x00000002) );
   }


/**
 * Set SQL base table name.
 * <P>
 * @param strValue
 */
   public void setSQLBaseTableName(String strValue)
   {
	  m_strBaseTable = strValue;
   }


/**
 * Set SQL view flag.
 * <P>
 * @param bValue
 */
   public void setSQLViewFlag(boolean bValue)
   {
	   // Only the SQL view bit changes; all other flag bits are kept.
	   if( bValue == true )
		  m_nFlags |= 0x00100000;
	   else
		  m_nFlags &= ~0x00100000;
   }


/**
 * Returns number of fields in this table/view.
 * <P>
 * @return Total number of fields in table/view.
 */
   public int getFieldCount()
   {
	  return m_FieldArray.size();
   }


/**
 * Returns relation count.
 */
   public int getRelationCount()
   {
      return m_RelationArray.size();
   }


/**
 * Returns the number of joins defined for this view.
 * <P>
 * @return If this is a view, where the tables are joined, the number
   of joins.</br> Zero is returned if this is not a view.
 */
   public int getJoinCount()
   {
	  return m_JoinArray.size();
   }


/**
 * Returns the number of binary fields attached to this table.
 * <P>
 * @return Binary field count.
 */
   public int getBinaryFieldCount()
   {
      return m_BinaryFieldArray.size();
   }


/**
 * Returns the number of indexes associated with this table/view.
 * <P>
 * @return The number of indexes on this table/view is returned.
 */
   public int getIndexCount()
   {
      return m_IndexArray.size();
   }


/**
 * Gets the Field object at the specified index.
 * <P>
 * @param nIndex Index of specified Field object.
 * @return If the index is valid, the Field object is returned.</br> If
   the index is invalid, null is returned.
 */
   public DataDictField getField(int nIndex)
   {
	  DataDictField field = null;

	  // An index at or past the end returns null.
	  if(nIndex < m_FieldArray.size())
	  {
	     field =( DataDictField )m_FieldArray.get(nIndex);
	  }
	
	  return field;
   }


/**
 * Finds the Field object with the specified id.
 * <P>
 * @param nID Field object ID specified.
 * @return If a Field object with the given ID is found, the Field object
   is returned.</br> Otherwise, null is returned.
 */
   public DataDictField findField(int nID)
   {
	  return(DataDictField)(m_MapID2Field.get(new Integer(nID)));
   }


/**
 * Finds a Field object with the specified name.
 * <P>
 * @param strName Field object name.
 * @return If a Field object with the given name is found, the Field object is
   returned.</br> Otherwise null is returned.
 */
   public DataDictField findField(String strName)
   {
	  // The key is lower-cased, so the map only matches if it was filled with lower-case names. A
	  // null name throws.
	  return(DataDictField)(m_MapName2Field.get(strName.toLowerCase()));
   }


/**
 * Finds the binary field with the specified field name, ignoring case.
 * <P>
 * @param strName Name of the field to be found.
 * @return If the field was not found within this table, null is returned.</br>
   Otherwise, the Field object having the specified name is returned.
 */
   public DataDictField findBinaryField(String strName)
   {
      DataDictField field = null;

      int nBinaryFieldCnt = 0;
      int nBinaryFieldIdx = 0;

      nBinaryFieldCnt = this.getBinaryFieldCount();

      for(nBinaryFieldIdx=0; nBinaryFieldIdx<nBinaryFieldCnt; nBinaryFieldIdx++)
      {
         // This is a binary field - does it have the field name
         // that we are looking for?
         field = this.getBinaryField(nBinaryFieldIdx);
         // compareToIgnoreCase throws on a null name, and the first case-insensitive match wins if
         // several fields differ only in case.
         if(field.getName().compareToIgnoreCase(strName) == 0)
         {
            break;
         }
      }

      // An index equal to the count means the loop found no match. This includes an empty list,
      // where the loop never runs and field is still null.
      if(nBinaryFieldIdx == nBinaryFieldCnt)
      {
         field = null;
      }

      return field;
   }

	public DataDictField findFieldBySerialSearch(int nFieldId,
			boolean bNoRelations) {
		int nFieldCount = 0;
		int nFieldIdx = 0;
		DataDictField pIField = null;

		nFieldCount = getFieldCount();
		for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++) {
			pIField = getField(nFieldIdx);
			if ((!bNoRelations)
					|| (!pIField.isFlagSet(DataDictField.FOREIGNKEY))
					|| (pIField
							.isFlagSet(DataDictField.FOCUSIDFIELD))) {
				if (pIField.getId() == nFieldId) {
					break;
				}
			}
		}

		if (nFieldIdx == nFieldCount) {
			pIField = null;
		}

		return pIField;
	}

	/**
	 * Maps a backdated id, which leaves out fields carrying both status flag (0, 7) and flag
	 * 33554432, to the field that holds it now. Returns null when no field reaches that number.
	 */
	public DataDictField findFieldBySerialSearchBackDated(int nFieldId,
			boolean bNoRelations) {
		int nFieldCount = 0;
		int nFieldIdx = 0;
		DataDictField pIField = null;
		// Starts at -1 so the first counted field gets backdated id 0.
		int nBackdatedFieldId = -1;

		nFieldCount = getFieldCount();
		for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++) {
			// Each step looks up the field whose id equals the loop index, so ids are walked in
			// order 0..count-1 rather than by list position; with bNoRelations true, fields with
			// flag 16384 and without flag 262144 are not matched.
			pIField = findFieldBySerialSearch(nFieldIdx, true);
			if ((!bNoRelations)
					|| (!pIField.isFlagSet(DataDictField.FOREIGNKEY))
					|| (pIField
							.isFlagSet(DataDictField.FOCUSIDFIELD))) {
				// A field with both status flag (0, 7) and flag 33554432 takes no backdated id.
				// With ids 0, 1, 2 where only id 1 has both, the backdated ids are 0, none, 1, and
				// asking for 1 returns the field with id 2.
				if ((!pIField.isStatusFlagSet(0, 7))
						|| (!pIField
								.isFlagSet(DataDictField.NONBASE_LANGUAGE))) {
					nBackdatedFieldId++;
				}

				if (nBackdatedFieldId == nFieldId) {
					break;
				}
			}
		}

		if (nFieldIdx == nFieldCount) {
			pIField = null;
		}

		return pIField;
	}

	public DataDictField findKeyField() {
		int nCount = m_FieldArray.size();
		for (int i = 0; i < nCount; i++) {
			// Returns the first key field in list order, or null when there is none.
			if (((DataDictField) m_FieldArray.get(i)).isKeyField())
				return (DataDictField) m_FieldArray.get(i);
		}
		return null;
	}

	public DataDictField getBinaryField(int nIndex) {
		// Returns null for an index at or past the end.
		if (nIndex < m_BinaryFieldArray.size()) {
			return (DataDictField) m_BinaryFieldArray.get(nIndex);
		}
		return null;
	}

	public void addField(DataDictField field) {
		if (field == null)
			return;
		field.m_table = this;
		m_FieldArray.add(field);
		// Duplicate ids or names replace the map entries, but the list keeps both fields.
		m_MapID2Field.put(new Integer(field.getId()), field);
		// Names are stored lowercased. The logical name is also indexed when it differs from the
		// physical name (compared case-sensitively).
		m_MapName2Field.put(field.getName().toLowerCase(), field);
		if (field.getLogicalName().compareTo(field.getPhysicalName()) != 0)
			m_MapName2Field.put(field.getLogicalName().toLowerCase(), field);
	}

	public void addBinaryField(DataDictField field) {
		// Binary fields are kept only in their own list and are not added to the id or name maps.
		field.m_table = this;
		m_BinaryFieldArray.add(field);
	}

	public void addLogicalField(DataDictField field) {
		// Indexes the field by logical name only; it is not added to the field list or the id map.
		m_MapName2Field.put(field.getLogicalName().toLowerCase(), field);
	}

	/**
	 * Adds a shadow column or virtual field for each non-base language to
	 * every multilingual field of this table or view. For union views the
	 * matching fields of the member views get their shadow fields as well.
	 */
	public void addMultilingualColumns(DataDictionary objDataDict,
			DataDictionary objLangDataDict, boolean bNewLanguage) {
		String strMethodName = "DataDictTable.addTableMultilingualColumns";
		int nFieldCnt = getFieldCount();
		// New shadow ids follow the existing ids of this table. The same counter also numbers the
		// shadow fields added to union member views.
		int nNewFieldId = nFieldCnt;
		int nLanguageCnt = objLangDataDict.getLanguageCount();

		// No multilingual shadow columns when only one language in system.
		if (nLanguageCnt < 2)
			return;

		DataDictField objField = null;
		DataDictField objOriginField = null;
		// Walks backwards from the count taken before the loop, so shadow fields appended by
		// addField during this call are never visited again.
		for (int nFieldIdx = nFieldCnt - 1; nFieldIdx >= 0; nFieldIdx--) {
			objField = getField(nFieldIdx);
			if (objField == null) {
				throw new CboError(145752468,
						strMethodName, new String[] { getName() });
			}

			// skip table columns that are not base multilingual columns
			if (isTable()) {
				if (objField
						.isFlagSet(DataDictField.MULTILINGUAL)
						&& (!objField
								.isFlagSet(DataDictField.NONBASE_LANGUAGE)))
					;
				else
					continue;
			}

			// skip view fields whose column or origin column is not a base
			// multilingual column
			if (isNormalView()) {
				if (objField
						.isFlagSet(DataDictField.CONSTANT_VALUE)) {
					// table column
					if (objField
							.isFlagSet(DataDictField.MULTILINGUAL)
							&& (!objField
									.isFlagSet(DataDictField.NONBASE_LANGUAGE)))
						;
					else
						continue;
				} else {
					// virtual field
					objOriginField = objField.getOriginFieldBySerialSearch(
							objDataDict, true);
					if (objOriginField
							.isFlagSet(DataDictField.MULTILINGUAL)
							&& (!objOriginField
									.isFlagSet(DataDictField.NONBASE_LANGUAGE)))
						;
					else
						continue;
				}
			}

			// nothing to handle for SqlView
			if (isSqlView()) {
				continue;
			}

			// A union view field counts as multilingual if it is already flagged, or if the
			// matching field of any member view, or that field's origin, is flagged. The member
			// field is matched by backdated id, not by name.
			if (isUnionView()) {
				DataDictTable objMemberView = null;
				DataDictJoin objUnionJoin = null;
				DataDictField objMemberViewField = null;
				int nMemberViewTypeId = -1;

				int nViewCnt = getJoinCount();
				boolean bIsMultilingual = false;
				DataDictLanguage objLanguage = null;
				if (!objField
						.isFlagSet(DataDictField.MULTILINGUAL)) {
					for (int nViewIdx = 0; nViewIdx < nViewCnt; nViewIdx++) {
						objUnionJoin = getJoin(nViewIdx);
						if (objUnionJoin == null)
							throw new CboError(
									145752598,
									strMethodName, new String[] { "" });

						nMemberViewTypeId = objUnionJoin.getObjType();
						objMemberView = objDataDict
								.findTable(nMemberViewTypeId);
						if (objMemberView == null)
							throw new CboError(
									145752467,
									strMethodName, new String[] { ""
											+ nMemberViewTypeId });

						// Check whether any same name column of source table
						// of member view is multilingual or not
						objMemberViewField = objMemberView
								.findFieldBySerialSearchBackDated(objField
										.getId(), true);// backdated Field ID
						if (objMemberViewField == null)
							throw new CboError(
									145752468,
									strMethodName,
									new String[] { objField.getName() });

						if (objMemberViewField
								.isFlagSet(DataDictField.CONSTANT_VALUE)) {
							// table column
							if (objMemberViewField
									.isFlagSet(DataDictField.MULTILINGUAL)) {
								bIsMultilingual = true;
								break;
							}
						} else {
							// virtual field
							objOriginField = objMemberViewField
									.getOriginField(objDataDict, true);
							if (objOriginField
									.isFlagSet(DataDictField.MULTILINGUAL)) {
								bIsMultilingual = true;
								break;
							}
						}
					}
				}

				// Union view join has multilingual
				if ((!bIsMultilingual)
						&& (!objField
								.isFlagSet(DataDictField.MULTILINGUAL)))
					continue;

				// Flag the status as multilingual of union view field
				objField.setFlag(DataDictField.MULTILINGUAL);
				setStatusFlag(0, 11);
				objField.setStatusFlag(0, 8);

				// Flag the status as multilingual of union view members field
				for (int nViewIdx = 0; nViewIdx < nViewCnt; nViewIdx++) {
					objUnionJoin = getJoin(nViewIdx);
					if (objUnionJoin == null)
						throw new CboError(
								145752598,
								strMethodName, new String[] { "" });

					nMemberViewTypeId = objUnionJoin.getObjType();
					objMemberView = objDataDict.findTable(nMemberViewTypeId);
					if (objMemberView == null)
						throw new CboError(145752467,
								strMethodName, new String[] { ""
										+ nMemberViewTypeId });

					objMemberViewField = objMemberView
							.findFieldBySerialSearchBackDated(objField.getId(),
									true); // backdated Field ID
					if (objMemberViewField == null)
						throw new CboError(
								145752468,
								strMethodName,
								new String[] { objField.getName() });

					objMemberViewField
							.setFlag(DataDictField.MULTILINGUAL);
					objMemberView
							.setStatusFlag(0, 11);
					objMemberViewField.setStatusFlag(0, 8);

					// add multilingual column/field of member view specific to
					// each language
					for (int nLanguageIdx = 0; nLanguageIdx < nLanguageCnt; nLanguageIdx++) {
						objLanguage = objLangDataDict
								.getLanguage(nLanguageIdx);
						if (objLanguage == null)
							throw new CboError(
									145752602,
									strMethodName, new String[] { "" });

						if (objLanguage.IsBaseLanguage())
							continue;

						String strShadowSuffix = objLanguage
								.getMultilingualCode();
						// A blank multilingual code falls back to the language's default code key.
						if (strShadowSuffix.trim().length() == 0)
							strShadowSuffix = objLanguage
									.getDefaultMultilingualCodeKey();

						String strShadowFieldName = objMemberViewField
								.getBaseLanguageName()
								+ strShadowSuffix;

						// Add for each language
						DataDictField objShadowField = objMemberView
								.findField(strShadowFieldName);
						// An existing field with the shadow name is kept as is, so calling this
						// again does not add duplicates.
						if (objShadowField == null) {
							// Add the physical column/virtual field to the
							// member view object type
							objShadowField = (DataDictField) objMemberViewField
									.clone();

							objShadowField
									.setPhysicalName(strShadowFieldName);

							objShadowField
									.setFlag(DataDictField.MULTILINGUAL);
							objShadowField
									.setFlag(DataDictField.NONBASE_LANGUAGE);
							objShadowField.setId(nNewFieldId++);

							String strShadowOriginFieldName = objShadowField
									.getOriginFieldName();
							// An empty origin name is left unchanged; otherwise the shadow points
							// to the origin's shadow, e.g. origin "title" becomes "title" plus the
							// suffix.
							if (strShadowOriginFieldName.length() > 0) {
								strShadowOriginFieldName += strShadowSuffix;
								objShadowField
										.setOriginFieldName(strShadowOriginFieldName);
							}

							// report all new added shadow columns
							if (bNewLanguage) {
								objShadowField.setStatusFlag(0, 7);
								objShadowField
										.setStatusFlag(1, 7);
								objMemberView
										.setStatusFlag(0, 11);
								objMemberView
										.setStatusFlag(1, 11);
							}

							objMemberView.addField(objShadowField);

							// Renumber the field seq id of member view
							objMemberView
									.renumberSpecFieldId(objLangDataDict);

							// Renumber the field seq id and origin id of object
							// view
							if (objMemberView.isNormalView())
								objMemberView.confirmOriginField(objDataDict);
						}
					}
				}

			}

			// Flag the status as multilingual
			objField.setFlag(DataDictField.MULTILINGUAL);
			setStatusFlag(0, 11);
			objField.setStatusFlag(0, 8);

			DataDictLanguage objLanguage = null;
			for (int nLanguageIdx = 0; nLanguageIdx < nLanguageCnt; nLanguageIdx++) {
				objLanguage = objLangDataDict.getLanguage(nLanguageIdx);
				if (objLanguage == null)
					throw new CboError(145752602,
							strMethodName, new String[] { "" });

				if (objLanguage.IsBaseLanguage())
					continue;

				String strShadowSuffix = objLanguage.getMultilingualCode();
				if (strShadowSuffix.trim().length() == 0)
					strShadowSuffix = objLanguage
							.getDefaultMultilingualCodeKey();

				String strShadowFieldName = objField.getBaseLanguageName()
						+ strShadowSuffix;

				// Add for each language
				DataDictField objShadowField = findField(strShadowFieldName);
				if (objShadowField == null) {
					objShadowField = (DataDictField) objField.clone();

					objShadowField.setPhysicalName(strShadowFieldName);
					objShadowField
							.setFlag(DataDictField.MULTILINGUAL);
					objShadowField
							.setFlag(DataDictField.NONBASE_LANGUAGE);
					objShadowField.setId(nNewFieldId++);

					// Only virtual fields get the suffixed origin name; table columns keep the
					// cloned origin name.
					if (!objField
							.isFlagSet(DataDictField.CONSTANT_VALUE)) {
						String strShadowOriginFieldName = objShadowField
								.getOriginFieldName();
						if (strShadowOriginFieldName.length() > 0) {
							strShadowOriginFieldName += strShadowSuffix;
							objShadowField
									.setOriginFieldName(strShadowOriginFieldName);
						}
					}

					// report all new added shadow columns
					if (bNewLanguage) {
						objShadowField.setStatusFlag(0, 7);
						objShadowField.setStatusFlag(1, 7);
						setStatusFlag(0, 11);
						setStatusFlag(1, 11);
					}

					// set update status bit 17 on the shadow column for a new
					// language, or when the base field's status calls for it
					if (bNewLanguage) {
						objShadowField.setStatusFlag(1, 17);
					} else if (!isStatusFlagSet(1, 7)) {
						if (objField.isStatusFlagSet(1, 7)
								&& objField.getDefaultValue() != null) {
							if (objField.getDefaultValue().trim().length() > 0) {
								objShadowField.setStatusFlag(1, 17);
							}
						} else if (objField.isStatusFlagSet(1, 8)
								&& objShadowField.isStatusFlagSet(1, 7)) {
							objShadowField.setStatusFlag(1, 17);
						}
					}

					// Add the new created multi-language field to this table
					// object.
					addField(objShadowField);
				}
			}
		}
	}

	/**
	 * Marks the joins of a normal view that carry join flag 1 with the
	 * multilingual join check status.
	 */
	public void analyzeMultilingualJoin() {
		int nJoinCnt = 0;
		int nJoinIdx = 0;
		DataDictJoin objJoin = null;
		String strMethodName = "DataDictTable.analyzeMultilingualJoin";

		// Only normal views are handled; a null join throws.
		if (isNormalView()) {
			nJoinCnt = getJoinCount();
			for (nJoinIdx = 0; nJoinIdx < nJoinCnt; nJoinIdx++) {
				objJoin = getJoin(nJoinIdx);
				if (objJoin == null)
					throw new CboError(145752598,
							strMethodName, null);

				if (objJoin
						.isFlagSet(1))
					objJoin
							.setStatusFlag(0, 3);
			}
		}
	}

	/**
	 * Adds a shadow index for each non-base language to every index that
	 * contains a base multilingual field. The shadow index uses the
	 * language specific field names.
	 */
	public void addMultilingualIndexes(DataDictionary ddLangDataDict,
			boolean bNewLanguage) {
		String strMethodName = "DataDictTable.addMultilingualIndexes";
		int nIndexCnt = getIndexCount();
		int nNewIndexId = nIndexCnt;
		int nLanguageCnt = ddLangDataDict.getLanguageCount();
		int nFieldIdx = 0;
		int nFieldCnt = 0;
		DataDictIndex ddIndex = null;
		DataDictField ddField = null;
		String strFieldName = "";
		String strNewFieldList = "";
		boolean bIsMultilingualIndex = false;
		boolean bHasMultingualIndex = false;
		String strMultilingualSuffix = "";
		String strNewIndexName = "";
		DataDictIndex ddShadowIndex = null;

		// Add shadow indexes for each language, suffix with multilingual
		// code
		for (int nLanguageIdx = 0; nLanguageIdx < nLanguageCnt; nLanguageIdx++) {
			DataDictLanguage ddLanguage = ddLangDataDict
					.getLanguage(nLanguageIdx);
			if (ddLanguage == null)
				throw new CboError(145752602,
						strMethodName, new String[] { "" });

			if (ddLanguage.IsBaseLanguage())
				continue;

			strMultilingualSuffix = ddLanguage.getMultilingualCode();

			// multilingual indexes are named by multilingual field
			for (int nIndexIdx = nIndexCnt - 1; nIndexIdx >= 0; nIndexIdx--) {
				strNewFieldList = "";
				bIsMultilingualIndex = false;
				ddIndex = getIndex(nIndexIdx);
				if (ddIndex == null)
					throw new CboError(145752615,
							strMethodName, new String[] { getName() });

				// skip generated multilingual indexes
				if (ddIndex.isFlagSet(DataDictIndex.SCHEMA_INDEX_FLAGS_NONBASE_LANGUAGE))
					continue;

				nFieldCnt = ddIndex.getFieldCnt();
				for (nFieldIdx = 0; nFieldIdx < nFieldCnt; nFieldIdx++) {
					strFieldName = ddIndex.getFieldNameAt(nFieldIdx);
					ddField = findField(strFieldName);
					if (ddField == null)
						throw new CboError(
								145752468,
								strMethodName, new String[] { getName() });

					// The new field list is joined with ":", and each base multilingual field name
					// gets the language suffix.
					if (strNewFieldList.length() > 0) {
						strNewFieldList += ":";
					}

					if (ddField
							.isFlagSet(DataDictField.MULTILINGUAL)
							&& (!ddField
									.isFlagSet(DataDictField.NONBASE_LANGUAGE))) {
						bIsMultilingualIndex = true; // base language field
						bHasMultingualIndex = true;

						// Replace the base language field name with multiple
						// language field name
						strNewFieldList += strFieldName + strMultilingualSuffix;
					} else {
						strNewFieldList += strFieldName;
					}
				}

				if (bIsMultilingualIndex) {
					// Add a new multilingual index in related table object for
					// each language
					strNewIndexName = ddIndex.getName()
							+ strMultilingualSuffix;
					// A name over 18 characters is logged at SEVERE and that index is skipped; the
					// other indexes are still processed. A 16-character name plus a 3-character
					// code gives 19 and is skipped.
					if (strNewIndexName.length() > 18) {
						// skip and trace into log when the multilingual index
						// name is longer than 18 characters
						String strErrFormat = ClfyResource.getString(UtlMisc
								.getResourceIdFromMsgID(145752616));
						String strErr = MessageFormat
								.format(strErrFormat, new String[] {
										strNewIndexName, getName() });

						ddLangDataDict
								.getDataDictCompnt()
								.schemaTrace(
										SeverityLevel.SEVERE,
										strMethodName,
										"Creating", getName(), "Table", getId(), "Index",
										strNewIndexName, strErr);
						// don't create the multilingual index when its name is
						// too long,
						// continue to check next multilingual index
						continue;
					}

					// Lookup is case-insensitive, so an existing shadow index of any case blocks a
					// new one.
					ddShadowIndex = findIndex(strNewIndexName);
					if (ddShadowIndex == null) {
						ddShadowIndex = (DataDictIndex) ddIndex.clone();

						ddShadowIndex.setName(strNewIndexName);
						ddShadowIndex.setFieldNames(strNewFieldList);
						ddShadowIndex
								.setFlag(DataDictIndex.SCHEMA_INDEX_FLAGS_NONBASE_LANGUAGE);
						ddShadowIndex.setSeqId(nNewIndexId++);

						if (bNewLanguage) {
							// report all new added shadow indexes
							ddShadowIndex.setStatusFlag(0, 7);
							ddShadowIndex.setStatusFlag(1, 7);
							setStatusFlag(0, 11);
							setStatusFlag(1, 11);
						}

						addIndex(ddShadowIndex);
					}
				}
			}

			// stop when no multilingual index has been found
			if (!bHasMultingualIndex)
				return;
		}
	}

	public DataDictIndex findIndex(String strIndexName) {
		DataDictIndex index = null;
		int nIndexCount = getIndexCount();
		for (int nIndexIdx = 0; nIndexIdx < nIndexCount; nIndexIdx++) {
			index = getIndex(nIndexIdx);
			if (strIndexName.compareToIgnoreCase(index.getName()) == 0) {
				break;
			}
			// Reset on each miss, so a search with no match, including an empty index list,
			// returns null.
			index = null;
		}
		return index;
	}

	// find the first index from nStartIndexIdx on that contains the field
	public DataDictIndex findIndexWithField(String strFieldName,
			int nStartIndexIdx) {
		DataDictIndex index = null;
		int nFieldIdx = 0;
		int nFieldCnt = 0;
		int nIndexIdx = 0;
		int nIndexCnt = 0;
		String strIndexFieldName = "";

		nIndexCnt = getIndexCount();
		// Passing the index just after a previous hit continues the search from there. Names are
		// compared case-insensitively, and null is returned when no later index has the field.
		for (nIndexIdx = nStartIndexIdx; nIndexIdx < nIndexCnt; nIndexIdx++) {
			index = getIndex(nIndexIdx);
			nFieldCnt = index.getFieldCnt();
			for (nFieldIdx = 0; nFieldIdx < nFieldCnt; nFieldIdx++) {
				strIndexFieldName = index.getFieldNameAt(nFieldIdx);
				if (strIndexFieldName.compareToIgnoreCase(strFieldName) == 0) {
					break;
				}
			}

			if (nFieldIdx != nFieldCnt) {
				return index;
			}
			index = null;
		}
		return index;
	}

	public void addViewId(int nViewId) {
		// Only host tables and unions record view ids; the same id may be recorded more than once.
		if (!isNormalView()) {
			m_ViewIdArray.add(new Integer(nViewId));
		}
	}

	public void addViewArray(int nViewId) {
		// Views are ignored, and each view id is kept only once.
		if (isView()) {
			return;
		}

		boolean exist = false;
		for (int nIdx = 0; nIdx < m_ViewArray.size(); nIdx++) {
			if (nViewId == ((Integer) m_ViewArray.get(nIdx)).intValue()) {
				exist = true;
				break;
			}
		}

		if (!exist) {
			m_ViewArray.add(new Integer(nViewId));
		}
	}

	public DataDictRelation getRelation(int nIndex) {
		if (nIndex < m_RelationArray.size()) {
			return (DataDictRelation) m_RelationArray.get(nIndex);
		}
		return null;
	}

	public DataDictRelation findRelation(DataDictionary dict, String strName) {
		// View relations are built lazily, only when a bracketed name is asked for.
		if (isViewRelation(strName)) {
			buildViewRelations(dict);
		}

		return (DataDictRelation) m_MapName2Relation.get(strName.toLowerCase()
				.trim());
	}

	public DataDictRelation findRelation(String strName) {
		return (DataDictRelation) m_MapName2Relation.get(strName.toLowerCase()
				.trim());
	}

	public DataDictRelation findRelation(int nRelId) {
		return (DataDictRelation) m_MapID2Relation.get(new Integer(nRelId));
	}

	public DataDictRelation findRelationBySerialSearch(int nRelationId) {
		DataDictRelation relation = null;
		int nRelationIdx = 0;
		int nRelationCount = 0;

		nRelationCount = getRelationCount();
		for (nRelationIdx = 0; nRelationIdx < nRelationCount; nRelationIdx++) {
			relation = getRelation(nRelationIdx);
			if (relation.getId() == nRelationId)
				return relation;
		}
		return null;
	}

	public void addRelation(DataDictRelation relation) {
		// reject relations with a name that is already used
		if (m_MapName2Relation.get(relation.getName().toLowerCase().trim()) != null) {
			throw new CboError(145752471,
					"DataDictTable.addRelation",
					new String[] { relation.getName() });
		}

		relation.m_fromTable = this;
		m_RelationArray.add(relation);
		m_MapID2Relation.put(new Integer(relation.getId()), relation);

		m_MapName2Relation.put(relation.getName().toLowerCase().trim(),
				relation);
	}

	// For view, build the relations from dict
	void buildViewRelations(DataDictionary dict) {
		buildViewRelations(dict, false);
	}

	// bLocalOnly is passed on to the table and origin field lookups.
	void buildViewRelations(DataDictionary dict, boolean bLocalOnly) {
		int i, nFieldCount;
		int nRelId = 1000;
		DataDictTable view = null;

		// Relations are built at most once. SQL views return before the flag is set, so they are
		// checked again on every call.
		if (m_bRelDone == true) {
			return;
		}

		// no relation for SQL view
		if (isSqlView()) {
			return;
		}

		// for host table or host union, build relations of views
		if (isNormalView() == false) {
			// A host table or union builds no relations of its own; it only triggers the build in
			// each normal view registered through addViewId.
			for (i = 0; i < m_ViewIdArray.size(); i++) {
				view = dict.findTable(((Integer) m_ViewIdArray
						.get(i)).intValue(), bLocalOnly);
				if (view != null) {
					if (view.isNormalView()) {
						view.buildViewRelations(dict, bLocalOnly);
					}
				}
			}

			m_bRelDone = true;

			return;
		}

		// build relations for normal view
		DataDictField field;
		DataDictField originField;
		nFieldCount = getFieldCount();
		for (i = 0; i < nFieldCount; i++) {
			field = getField(i);
			originField = getField(i).getOriginField(dict,
					bLocalOnly);

			// field should be objid of table (or union)
			if ((originField != null)
					&& (originField.getName().compareToIgnoreCase(
							"objid") == 0)) {
				addViewRelations(dict, field, originField, nRelId);
			}
		}

		// If addViewRelations throws, this flag stays false and the next call tries again.
		m_bRelDone = true;
	}

	// view relation names carry the view part in brackets at the head or
	// the tail, e.g. [prefix.physicalField]
	public static boolean isViewRelation(String strRel) {
		return ((strRel.length() != 0) && (strRel.charAt(0) == '[' || strRel
				.charAt(strRel.length() - 1) == ']'));
	}

	/*
	 * strip the [view] part from the head or the tail of a view relation name
	 * 
	 * @param strRelName relation object name of view
	 * 
	 * @return return relation name without [view]
	 */
	static String stripViewInfo(String strRelName) {
		int nStart = 0;
		int nEnd = 0;

		strRelName = strRelName.trim();

		if (strRelName.length() != 0) {
			nStart = strRelName.indexOf('[');
			nEnd = strRelName.indexOf(']');

			// Moves past the ']' itself. With no ']', nEnd becomes 0, and a head '[' then returns
			// the whole string.
			nEnd++; // omit

			// need strip it only if the [ or ] is located end to head or vice
			// versa
			if (nStart == 0) {
				return strRelName.substring(nEnd);
			} else if (nEnd == strRelName.length()) {
				return strRelName.substring(0, nStart);
			}
		}

		return strRelName;
	}

	/*
	 * get view field name from view relation: fld for [prefix.fld]
	 * 
	 * @param strRelName relation object name of view
	 * 
	 * @return return view field name or an empty string
	 */
	static String getViewField(String strRelName) {
		if (isViewRelation(strRelName)) {
			// Takes the text after the first '.' up to the next ']', e.g. "[prefix.fld]" gives
			// "fld".
			strRelName = strRelName.substring(strRelName.indexOf('.') + 1);
			strRelName = strRelName.substring(0, strRelName.indexOf(']'));
			return strRelName;
		}

		return "";
	}


    /* -----------------------------------------------------------------------
     * getViewRelationPath
     * Get the relation path string from a specified table in a view.
     * Parameters:
     * _dict  The data dictionary that is refreshed from.
     * _alias The alias used in view.
     * _path  The path returned for views that are not normal views.
     * Return Value:
     * The relation path.
     * ---------------------------------------------------------------------------
     */
    String getViewRelationPath(DataDictionary _dict,
                                       String _alias,
                                       String _path)
    {
        // Return the original path for non-normal view.
        if (!isNormalView())
            return _path;

        // Otherwise, refresh the mapping on demand.
        if (m_MapTableToRelPath.size() == 0)
            buildTableToRelationPathMap(_dict);

        // Get the relation path from mapping.
        return (String)m_MapTableToRelPath.get(_alias);
    }


	// Return a join object.
    public DataDictJoin getJoin(int _idx)
    {
        // Returns null only for an index at or past the end. getIndex also returns null for a
        // negative index.
        if (_idx < m_JoinArray.size())
            return (DataDictJoin)m_JoinArray.get(_idx);
        else
            return null;
    }


	// Find a join object.
    public DataDictJoin findJoin(DataDictionary targetDataDict,
    		DataDictionary sourceDataDict,
    		DataDictJoin sourceJoin)
    {

    	int ObjTypeId= sourceJoin.getObjType();
    	int RelId=sourceJoin.getRelId();
    	String strPrimaryAlias = sourceJoin.getPrimaryAlias();
    	String strForeignAlias = sourceJoin.getForeignAlias();

    	DataDictRelation sourceRelation = null;
    	String strSourceRelName = null;
    	boolean bISnoJoinList=false;
    	boolean bSetopJoinList=false;
    	//get join flag
        int nJoinFlag = sourceJoin.getJoinFlag();
		
		   //check to see if join flag is a cross join or a set-operation join
        if (nJoinFlag == 3) //cross join
       	{
       	    bISnoJoinList=true;
       	}
        else if (nJoinFlag == 10)
           	   bSetopJoinList=true;
    	
        else if (nJoinFlag == 11) 
   	       bSetopJoinList=true;
    	   
    	// Joins flagged 3, 10 or 11 carry no relation to compare. For the others, the source
    	// relation must resolve in sourceDataDict; if it does not, nothing can match and null is
    	// returned.
    	if ( !bISnoJoinList && !bSetopJoinList)
    	{
    	    sourceRelation = sourceJoin.getRel(sourceDataDict);
    	    if (sourceRelation == null)
    	        return null;
    	    strSourceRelName = sourceRelation.getPhysicalName();
    	}

        DataDictJoin join = null;
        DataDictRelation joinRelation = null;
        String strJoinRelName = "";
        int nJoinSize = 0;
        int ii = 0;


        // Search the joins defined on this table.
        for (nJoinSize = getJoinCount(); ii < nJoinSize; ii++)
        {
            join = getJoin(ii);

            if (!bISnoJoinList && !bSetopJoinList )
            {
            		
            	// Each candidate's relation is resolved in targetDataDict. A candidate whose
            	// relation is missing there is skipped.
            	joinRelation = join.getRel (targetDataDict);
            	
            	if (joinRelation == null)
            	{
            		join = null;
            		continue;
            	}
             
            	strJoinRelName  =joinRelation.getPhysicalName();

            	// Aliases and physical relation names compare ignoring case. Object type, relation
            	// ID and join flag must be equal. The first match in array order wins.
            	if   (     join.getObjType() == ObjTypeId   
            			&& join.getRelId() == RelId 
            			&& (join.getPrimaryAlias().compareToIgnoreCase(strPrimaryAlias)==0)
            			&& (join.getForeignAlias().compareToIgnoreCase(strForeignAlias)==0)
            			&& ((strJoinRelName).compareToIgnoreCase(strSourceRelName) == 0)
            			&& join.getJoinFlag() == nJoinFlag)
            		return join;
            	
            }
            else     //cross join or set-operation join
            {	
            	if (     join.getObjType() == ObjTypeId   
            			&& join.getRelId() == RelId
            			&& (join.getPrimaryAlias().compareToIgnoreCase(strPrimaryAlias)==0)
            			&& (join.getForeignAlias().compareToIgnoreCase(strForeignAlias)==0)
            			&& join.getJoinFlag() == nJoinFlag)
                		return join;

            }
            
            join = null;
        }

        // Always null here. A match returns from inside the loop, and every other pass resets
        // join.
        return join;
    }


    /* -----------------------------------------------------------------------
     * defineJoin
     * Definition function used to build data dictionary objects from external
     * data source.
     * Parameters:
     * join  an object that all properties defined.
     * ---------------------------------------------------------------------------
     */
    public void defineJoin(DataDictJoin join)
    {
        m_JoinArray.add(join);
    }


    /* -----------------------------------------------------------------------
     * getIndex
     * Return the index based on the specified position in the array.
     * ---------------------------------------------------------------------------
     */
    public DataDictIndex getIndex(int _idx)
    {
        if (_idx < 0 || _idx >= m_IndexArray.size())
            return null;

        return (DataDictIndex)m_IndexArray.get(_idx);
    }


    /* -----------------------------------------------------------------------
     * addIndex
     * Add an index object into the table.
     * Parameters:
     * _index  the index object to be added.
     * ---------------------------------------------------------------------------
     */
    public void addIndex(DataDictIndex _index)
    {
        // The index must already point at this table; otherwise CboError is thrown and nothing is
        // added.
        if (!_index.getTable().isEqual(this))
            throw new CboError(145752277, "DataDictTable.addIndex",
                new String[]{"table-index mismatch"});

        m_IndexArray.add(_index);
    }


    /* -----------------------------------------------------------------------
     * processIndexFields
     * Set the index flag on the relations named in the index field list.
     * Parameters:
     * _strIndexFields : string of index fields separated by ':'
     * ---------------------------------------------------------------------------
     */
    void processIndexFields(String _strIndexFields)
    {
    	// Fields are ':'-separated and empty tokens are skipped, so "a::B" looks up "a" and "b".
    	// Names with no entry in m_MapName2Relation are ignored.
    	StringTokenizer st = new StringTokenizer(_strIndexFields, ":");
    	
    	while (st.hasMoreTokens())
    	{
    		DataDictRelation rel = (DataDictRelation)m_MapName2Relation.get(st.nextToken().toLowerCase());
    		
    		if (rel != null)
    			rel.setFlag(DataDictRelation.REL_FLAGS_NO_CASCADED_UNRELATE_ON_DELETE);
    	}
    }


    /* -----------------------------------------------------------------------
     * addFlexTemplate
     * Add a flex template object into the table.
     * Parameters:
     * _template	the template object to be added.
     * ---------------------------------------------------------------------------
     */
    public void addFlexTemplate(DataDictFlexTemplate _template)
    {
        if (_template == null)
            throw new CboError(145752277, "DataDictTable.addFlexTemplate",
                new String[]{"template is null"});

        // The owner is set here, so callers need not set m_table before adding.
        _template.m_table = this;
        m_FlexTemplateArray.add(_template);
        // There is no duplicate check. A second template with the same ID or name replaces the map
        // entry, while the array keeps both.
        m_MapID2FlexTemplate.put(new Integer(_template.getTemplateId()), _template);
        m_MapName2FlexTemplate.put(_template.getName().toLowerCase(), _template);
    }


    /* -----------------------------------------------------------------------
     * getFlexTemplateCount
     * Return number of flex templates.
     * ---------------------------------------------------------------------------
     */
    public int getFlexTemplateCount()
    {
        return m_FlexTemplateArray.size();
    }



    /* -----------------------------------------------------------------------
     * getFlexTemplate
     * Return the flex template on the specified position in the array.
     * ---------------------------------------------------------------------------
     */
    public DataDictFlexTemplate getFlexTemplate(int _idx)
    {
        DataDictFlexTemplate template = null;

        if (_idx < m_FlexTemplateArray.size())
            template = (DataDictFlexTemplate)m_FlexTemplateArray.get(_idx);

        return template;
    }


    /* -----------------------------------------------------------------------
     * findFlexTemplateById
     * Return the flex template with a specified ID.
     * Parameters:
     * _id  the ID used to find the template.
     * ---------------------------------------------------------------------------
     */
    public DataDictFlexTemplate findFlexTemplateById(String _id)
    {
        // Template IDs are keyed as Integer, so the string is parsed: "12" finds ID 12. A
        // non-numeric or null string throws NumberFormatException.
        Integer nID = new Integer(_id);
        return (DataDictFlexTemplate)m_MapID2FlexTemplate.get(nID);
    }


    /* -----------------------------------------------------------------------
     * findFlexTemplate
     * Return the flex template with a specified name.
     * Parameters:
     * _name  the name used to find the template.
     * ---------------------------------------------------------------------------
     */
    public DataDictFlexTemplate findFlexTemplate(String _name)
    {
        // Names match ignoring case but are not trimmed, unlike findFlexDefinition. A null name
        // throws.
        return (DataDictFlexTemplate)m_MapName2FlexTemplate.get(_name.toLowerCase());
    }


    /* -----------------------------------------------------------------------
     * addFlexDefinition
     * Add a flex definition object into the table.
     * Parameters:
     * _definition	the definition object to be added.
     * ---------------------------------------------------------------------------
     */
    public DataDictFlexDefinition addFlexDefinition(DataDictFlexDefinition _definition)
    {
        if (_definition == null)
            throw new CboError(145752277, "DataDictTable.addFlexDefinition",
                new String[]{"definition is null"});
        
        // If an entry is found for this object's ID, that entry is returned and _definition is
        // neither owned nor added. Callers should keep the returned object.
        DataDictFlexDefinition testDefn = this.findFlexDefinitionById(_definition.getObjId());
        
        // Check to avoid duplicates
        if (testDefn == null)
        {
            _definition.m_table = this;
            m_FlexDefinitionArray.add(_definition);
            m_MapID2FlexDefinition.put(_definition.getDefinitionId(), _definition);
            m_MapName2FlexDefinition.put(_definition.getName().toLowerCase(), _definition);
            return _definition;
        }
        else
        {
            return testDefn;
        }
    }


    /* -----------------------------------------------------------------------
     * getFlexDefinitionCount
     * Return number of flex definitions.
     * ---------------------------------------------------------------------------
     */
    public int getFlexDefinitionCount()
    {
        return m_FlexDefinitionArray.size();
    }    


    /* -----------------------------------------------------------------------
     * getFlexDefinition
     * Return the flex definition on the specified position in the array.
     * ---------------------------------------------------------------------------
     */
    public DataDictFlexDefinition getFlexDefinition(int _idx)
    {
        DataDictFlexDefinition definition = null;

        if (_idx < m_FlexDefinitionArray.size())
            definition = (DataDictFlexDefinition)m_FlexDefinitionArray.get(_idx);

        return definition;
    }


    /* -----------------------------------------------------------------------
     * findFlexDefinitionById
     * Return the flex definition with specified ID.
     * Parameters:
     * _id  the ID used to find the definition.
     * ---------------------------------------------------------------------------
     */
    public DataDictFlexDefinition findFlexDefinitionById(String _id)
    {
        // The String is used as given, so it only hits when it equals the stored definition ID,
        // including case and spacing.
        return (DataDictFlexDefinition)m_MapID2FlexDefinition.get(_id);
    }


    /* -----------------------------------------------------------------------
     * findFlexDefinition
     * Return the flex definition with specified name.
     * Parameters:
     * _name  the name used to find the definition.
     * ---------------------------------------------------------------------------
     */
    public DataDictFlexDefinition findFlexDefinition(String _name)
    {
        // Trims and lower-cases, so " Foo " finds a definition stored under "foo". A null name
        // throws.
        _name = _name.trim();
        return (DataDictFlexDefinition)m_MapName2FlexDefinition.get(_name.toLowerCase());
    }

    /* -----------------------------------------------------------------------
     * addViewRelations
     * Add a pair of virtual relations on its origin table and this view.
     * Parameters:
     * _field  virtual field on this view.
     * _origin origin non-virtual field on origin table.
     * _nRelId the index used to generate unique ID for every view relation.
     * ---------------------------------------------------------------------------
     */
    private void addViewRelations(DataDictionary _dict,
    		DataDictField _field,
    		DataDictField _origin,
    		int _nRelId)
    {
        // Get the original table of the virtual field from actual object.
        DataDictTable origTable = _origin.getTable();
        // The count is read before the view's reverse relation is added to origTable below. The
        // loop therefore walks only the origin table's own relations and never visits relations
        // this method adds, even when revTable is origTable.
        int nRelationCount = origTable.getRelationCount();
        // Example for view "v" and field "f" with physical name "f_p": the physical name is
        // "[v.f_p]f_p", the name "[v.f]f" and the reverse name "[v.f]".
        String strRelPhyName = "[" + this.getName() + "." +
        _field.getPhysicalName() + "]" + _field.getPhysicalName();
        String strRelName = "[" + this.getName() + "." + _field.getName() + "]" + _field.getName();
        String strRevName = "[" + this.getName() + "." + _field.getName() + "]";
        int nRelType;
        String strExclusiveSetName="";

        // Add the pair of relations between the view and the origin table.
        _nRelId++;
        DataDictRelation newRel = new DataDictRelation(strRelPhyName,
            strRelName,
            3,
            _nRelId,
            0,
            0,
            origTable.getName(),
            strRevName,
            "",
            "",
            "Relation on a View",
            this,
            strExclusiveSetName);
        this.addRelation(newRel);

        newRel = new DataDictRelation(strRevName,
            strRevName,
            4,
            _nRelId,
            0,
            0,
            this.getName(),
            strRevName,
            "",
            "",
            "Relation on a View",
            origTable,
            strExclusiveSetName);
        origTable.addRelation(newRel);

        // For every relation on the original table, add a pair of virtual
        // relations on the view.
        for (int ii = 0; ii < nRelationCount; ii++)
        {
            DataDictRelation rel = origTable.getRelation(ii);

            nRelType = rel.getRelType();
            if (nRelType == 1 ||
            		nRelType == 4 ||
            		nRelType == 5)
            {
                DataDictRelation revRel = rel.getInverse(_dict, true);
                // The reverse relation is placed on the table at the other end of rel, which need
                // not be origTable.
                DataDictTable revTable = revRel.getFromTable();

                // Only relations of types 1, 4 and 5 between two non-view tables are mirrored onto
                // the view.
                if (revTable.isView() || origTable.isView())
                    continue;

                // Add the forward virtual relation.
                strRelPhyName = "[" + this.getName() + "." +
                    _field.getPhysicalName() + "]" + rel.getPhysicalName();
                strRelName = "[" + this.getName() + "." +
                    _field.getName() + "]" + rel.getName();
                // With revRel named "r", view "v" and field "f", the reverse name is "[r.v]f".
                strRevName = "[" + revRel.getName() + "." +
                    this.getName() + "]" + _field.getName();
                // Both relations of this pair take rel's full physical type, not the fixed types 3
                // and 4 used for the field pair above.
                nRelType = rel.getFullPhysicalRelType();
                
                _nRelId++;
                newRel = new DataDictRelation(strRelPhyName,
                    strRelName,
                    nRelType,
                    _nRelId,
                    rel.getGenericId(),
                    rel.getFlags(),
                    rel.getInverseTableName(),
                    strRevName,
                    "",
                    "",
                    "Relation on a View",
                    this,
                    strExclusiveSetName);
                this.addRelation(newRel);

                // Add the reverse virtual relation.
                newRel = new DataDictRelation(strRevName,
                    strRevName,
                    rel.getFullPhysicalRelType(),
                    _nRelId,
                    revRel.getGenericId(),
                    revRel.getFlags(),
                    this.getName(),
                    strRevName,
                    "",
                    "",
                    "Relation on a View",
                    revTable,
                    strExclusiveSetName);
                revTable.addRelation(newRel);
            }
        }
    }


    /* -----------------------------------------------------------------------
     * buildTableToRelationPathMap
     * Built the relation path string from the key table to every table in this view
     * on demand.
     * Parameters:
     * _dict  the data dictionary that has all needed objects to get the path.
     * ---------------------------------------------------------------------------
     */
    private synchronized void buildTableToRelationPathMap(DataDictionary _dict)
    {
        // This function only works for the views.
        if (!this.isView())
            return;

        // Return if there is no key field.
        DataDictField keyField = this.findKeyField();
        // A view without a key field gets no map, so every later lookup rebuilds and returns null.
        if (keyField == null)
            return;

        // Get the name of key table.
        String strPrimary = keyField.getSrcAlias();
        if (strPrimary.length() == 0)
        {
            // With no source alias, the key table is named by its origin table, matching how joins
            // name tables when their alias is empty.
            strPrimary =
                _dict.findTable(keyField.getOriginTableId()).getName();
        }

        DataDictJoin join;
        DataDictRelation rel;


        // Initialize the map.
        m_MapTableToRelPath.clear();
        // The key table's own path is the empty string; later segments are joined with ':'.
        String strPathFromKey = "";
        m_MapTableToRelPath.put(strPrimary.toLowerCase(), strPathFromKey);

        // Cache the entire join array.
        int nRemainSize = 0;
        // Holds positions into m_JoinArray rather than joins, so removing an entry leaves the join
        // array unchanged.
        ArrayList remainJoins = new ArrayList();
        int ii;
        for (ii = 0; ii < this.getJoinCount(); ii++)
            remainJoins.add(new Integer(ii));

        // Each pass places every join that has one side already in the map. The loop stops after a
        // pass that removes nothing, so n joins take at most n + 1 passes. A join whose tables are
        // not yet reached is retried in a later pass.
        while (true)
        {
            nRemainSize = remainJoins.size();

            // Search the join array in reverse order so that removals keep the indices valid.
            for (ii = nRemainSize - 1; ii >= 0; ii--)
            {
                // Get the join from join array.
                join = this.getJoin(((Integer)remainJoins.get(ii)).intValue());
                // Joins flagged 3 or higher are skipped but never removed from remainJoins. A view
                // with any such join therefore ends with joins left over, and its map is cleared.
                if (join.getJoinFlag() >= 3)
                    continue;

                // Get the key table.
                rel = join.getRel(_dict);
                String strForeign = join.getForeignAlias( );
                strPrimary = join.getPrimaryAlias();
                // An empty alias falls back to the table name, the same way the key table was
                // named above.
                if (strPrimary.length() == 0)
                    strPrimary = rel.getInverseTableName();
                if (strForeign.length() == 0)
                    strForeign = rel.getFromTableName();

                // If the primary table can be found in map,
                // add its path from key table to the map.
                // And remove the join from cache.
                strPathFromKey = (String)m_MapTableToRelPath.get(strPrimary.toLowerCase());
                if (strPathFromKey != null)
                {
                    if (strPathFromKey.length() != 0)
                        strPathFromKey += ":";
                    // Example: the key table "k" maps to "". A join with primary "k", foreign "a"
                    // and inverse name "x" maps "a" to "x". A later join with primary "a", foreign
                    // "b" and inverse "y" maps "b" to "x:y".
                    strPathFromKey += rel.getInverseName();
                    m_MapTableToRelPath.put(strForeign.toLowerCase(), strPathFromKey);
                    remainJoins.remove(ii);
                }
                else if ((strPathFromKey = (String)m_MapTableToRelPath.get(strForeign.toLowerCase()))
                           != null)
                {
                    if (strPathFromKey.length() != 0)
                        strPathFromKey += ":";
                    // When only the foreign side is known, the path grows by the forward relation
                    // name and is stored under the primary side.
                    strPathFromKey += rel.getName();
                    m_MapTableToRelPath.put(strPrimary.toLowerCase(), strPathFromKey);
                    remainJoins.remove(ii);
                }
            }

            // No more joins qualified to add to map.
            if (nRemainSize <= remainJoins.size())
                break;
        }

        // Clear the map if there is table left.
        if (remainJoins.size() != 0)
            m_MapTableToRelPath.clear();
    }


    /* -----------------------------------------------------------------------
     * getPhysicalStorageSqlString
     * ---------------------------------------------------------------------------
     */
    public DataDictSqlString getPhysicalStorageSqlString()
    {
        return m_PhysicalStorageSqlString;
    }


    /* -----------------------------------------------------------------------
     * getSqlViewSqlString
     * ---------------------------------------------------------------------------
     */
    public DataDictSqlString getSqlViewSqlString()
    {
        return m_SqlViewSqlString;
    }


    /* -----------------------------------------------------------------------
     * getFilterSqlString
     * ---------------------------------------------------------------------------
     */
    DataDictSqlString getFilterSqlString()
    {
        return m_FilterSqlString;
    }


    /* -----------------------------------------------------------------------
     * setPhysicalStorageSqlString
     * ---------------------------------------------------------------------------
     */
    public void setPhysicalStorageSqlString(DataDictSqlString _sql)
    {
        m_PhysicalStorageSqlString = _sql;
    }


    /* -----------------------------------------------------------------------
     * setSqlViewSqlString
     * ---------------------------------------------------------------------------
     */
    public void setSqlViewSqlString(DataDictSqlString _sql)
    {
        m_SqlViewSqlString = _sql;
    }


    /* -----------------------------------------------------------------------
     * setFilterSqlString
     * ---------------------------------------------------------------------------
     */
    void setFilterSqlString(DataDictSqlString _sql)
    {
        m_FilterSqlString = _sql;
    }


     /* -----------------------------------------------------------------------
     * getObjectType
     * ---------------------------------------------------------------------------
     */
     public String getObjectType()
     {
         String type = "";

         if (isTable())
             type = "Table";
         else if (isNormalView())
             type = "Clarify_View";
         else if (isSqlView())
             type = "Sql_View";
         else if (isUnionView())
             type = "Union_View";
         // Returns the empty string when the table is none of the four kinds.
         return type;
     }


    /* -----------------------------------------------------------------------
     * reInitControlVars
     * ---------------------------------------------------------------------------
     */
    void reInitControlVars()
    {
        int nCount = 0;
        int ii = 0;

        for (nCount = getFieldCount(); ii < nCount; ii++)
            getField(ii).initControl();
        for (nCount = getBinaryFieldCount(), ii = 0; ii < nCount; ii++)
            getBinaryField(ii).initControl();
        for (nCount = getRelationCount(), ii = 0; ii < nCount; ii++)
            getRelation(ii).initControl();
        for (nCount = getIndexCount(), ii = 0; ii < nCount; ii++)
             getIndex(ii).initControl();
        for (nCount = getJoinCount(), ii = 0; ii < nCount; ii++)
            getJoin(ii).initControl();
        // The table's own control state is reset last, after every field, binary field, relation,
        // index and join it owns.
        initControl();
    }


    /* -----------------------------------------------------------------------
     * compareBaseToModifyingSchema
     * Compare table definition and add new objects to the mod schema by
     * glancing at the objects in base schema. For each object in base schema
     * that is not found in the mod table, it clones the object to the mod
     * table and checks bDropBaseline and bDropCustom to see if it needs to be
     * marked deleted; a deleted object is renumbered in most cases.
     * Parameters:
     * _baseDict  base data dictionary.
     * _modTable  modifying table object.
     * _modDict   modifying data dictionary.
     * ---------------------------------------------------------------------------
     */
    void compareBaseToModifyingSchema(DataDictionary _baseDict,
    		DataDictTable _modTable,
    		DataDictionary _modDict,
    		boolean bDropBaseline,
    		boolean bDropCustom)

    {
        // Dispatches on the base table's kind, not _modTable's. A table of none of these kinds
        // gets no merge but still goes through both renumbering steps.
        if (isTable())
            compareBaseToModifyingTable(_baseDict, _modTable, bDropBaseline, bDropCustom);
        else if (isSqlView())
            compareBaseToModifyingSQLView(_baseDict, _modTable, bDropBaseline, bDropCustom);
        else if (isNormalView())
            compareBaseToModifyingClarifyView(_baseDict, _modTable, _modDict, bDropBaseline, bDropCustom);
        else if (isUnionView())
            compareBaseToModifyingUnionView(_baseDict, _modTable, _modDict, bDropBaseline, bDropCustom);

        // Re-map the field ID of the special fields for all types of tables.
        _modTable.renumberSpecFieldId(_baseDict);

        // For the views, verify that the origin field and join relation can be found
        // in modifying schema.
        if (this.isNormalView())
        {
            // Only normal views get these checks.
            _modTable.confirmOriginField(_modDict);
            _modTable.confirmJoinRelationId(_modDict, _baseDict, this);
            _modTable.checkForOptimization();
        }

        // Re-map the relation ID of the special relations.
        _modTable.renumberSpecRelId(_modDict);
    }


    /* -----------------------------------------------------------------------
     * compareBaseToModifyingTable
     * Compare regular table definition with fields, relations and index and
     * with regular table in mod schema.
     * Parameters:
     * _baseDict  base data dictionary
     * _modTable  modifying table object.
     * ---------------------------------------------------------------------------
     */
    void compareBaseToModifyingTable(DataDictionary _baseDict,
    		DataDictTable _modTable,
    		boolean   p_bDropBaseline,
    		boolean   p_bDropCustom)
    {
        DataDictField baseField = null;
        DataDictField modField  = null;
        boolean bDelete = false;
        int nCount = 0;
        int ii = 0;

        // Compare fields or member definitions.
        for (nCount = this.getFieldCount(); ii < nCount; ii++)
        {
            baseField = this.getField(ii);
            modField = _modTable.findField(baseField.getName());

            // Check to see if the base field is deleted.
            bDelete = false;
            // Only base objects missing from _modTable are handled; objects present in both are
            // left as they are. Every missing object is copied in. With both drop flags set every
            // copy is marked deleted; with neither set, none is.
            if (modField == null)
            {
                // If the field does not exist in mod table, clone the base field to mod table,
                // check if the field needs to be obsoleted according to the value of
                // p_bDropBaseline and p_bDropCustom.
                modField = (DataDictField)baseField.clone();

                // p_bDropBaseline deletes copies with flag 1 set and p_bDropCustom deletes those
                // without it. p_bDropBaseline is tested first.
                if (p_bDropBaseline && modField.isFlagSet(1))
                    bDelete = true;
                else if (p_bDropCustom && !modField.isFlagSet(1))
                    bDelete = true;

                // Set delete mark to the field according to above judgment and
                // remap its field ID.
                if (bDelete)
                {
                    modField.setStatusFlag(0, 9);
                    modField.setStatusFlag(1, 9);
                    // Deleted fields are renumbered by 1000000, so ID 42 becomes 1000042. Binary
                    // fields and indexes keep their IDs.
                    modField.setId(1000000 + modField.getId());
                    modField.setStatusFlag(0, 17);
                    _modTable.setStatusFlag(0, 11);
                    _modTable.setStatusFlag(1, 8);
                }

                // Reset the owner and add the field to mod table.
                modField.m_table = _modTable;
                // The owner is reset before adding, so the copy belongs to _modTable rather than
                // the base table.
                _modTable.addField(modField);
            }
        }


        // Compare binary fields with the fields defined in mod table.
        DataDictField baseBinField = null;
        DataDictField modBinField = null;
        int nBinFieldCount = this.getBinaryFieldCount();
        for (int nBinFieldIdx = 0; nBinFieldIdx < nBinFieldCount; nBinFieldIdx++)
        {
            baseBinField = this.getBinaryField(nBinFieldIdx);
            modBinField = _modTable.findBinaryField(baseBinField.getName());

            // Check to see if the base field is deleted.
            bDelete = false;
            if (modBinField == null)
            {
                // If the field does not exist in mod table, clone the base field to mod table,
                // check if the field needs to be obsoleted according to the value of
                // p_bDropBaseline and p_bDropCustom.
                modBinField = (DataDictField)baseBinField.clone();

                if (p_bDropBaseline && modBinField.isFlagSet(1))
                    bDelete = true;
                else if (p_bDropCustom && !modBinField.isFlagSet(1))
                    bDelete = true;

                // Set delete mark to the field according to above judgment.
                if (bDelete)
                {
                    modBinField.setStatusFlag(0, 9);
                    modBinField.setStatusFlag(1, 9);
                    modBinField.setStatusFlag(0, 17);
                    _modTable.setStatusFlag(0, 11);
                    _modTable.setStatusFlag(1, 8);
                }

                // Reset the owner and add the field to mod table.
                modBinField.m_table = _modTable;
                _modTable.addBinaryField(modBinField);
            }
        }


        // Compare relations.
        DataDictRelation baseRelation = null;
        DataDictRelation modRelation  = null;
        for (ii = 0, nCount = this.getRelationCount(); ii < nCount; ii++)
        {
            baseRelation = this.getRelation(ii);
            modRelation = _modTable.findRelation(baseRelation.getName());

            // Check to see if the base relation is deleted.
            bDelete = false;
            if (modRelation == null)
            {
                // If the relation does not exist in mod table, copy the base relation to mod table,
                // check if the relation needs to be obsoleted according to the value of
                // p_bDropBaseline and p_bDropCustom.
                // The copy constructor is used to clone the relation.
                modRelation = new DataDictRelation(baseRelation, "");

                // Check if the relation is baseline.
                if (p_bDropBaseline && modRelation.isFlagSet(DataDictRelation.REL_FLAGS_BASELINE))
                    bDelete = true;
                else if (p_bDropCustom && !modRelation.isFlagSet(DataDictRelation.REL_FLAGS_BASELINE))
                    bDelete = true;

                // Set delete mark to the relation according to above judgment and
                // remap its relation ID.
                if (bDelete)
                {
                    // Deleted relations are renumbered the same way: ID 7 becomes 1000007.
                    modRelation.setId(1000000 + modRelation.getId());
                    modRelation.setStatusFlag(0, 9);
                    modRelation.setStatusFlag(1, 9);
                    modRelation.setStatusFlag(0, 17);
                    _modTable.setStatusFlag(0, 11);
                    _modTable.setStatusFlag(1, 8);
                }

                // Reset the owner table and add the relation to mod table.
                modRelation.m_fromTable = _modTable;
                // m_fromTable is reset before addRelation, so the copy starts from _modTable.
                _modTable.addRelation(modRelation);
            }
        }


        // Compare index.
        DataDictIndex baseIndex = null;
        DataDictIndex modIndex  = null;
        for (ii = 0, nCount = this.getIndexCount(); ii < nCount; ii++)
        {
            baseIndex = this.getIndex(ii);
            modIndex = _modTable.findIndex(baseIndex.getName());

            // Check to see if the base index is deleted.
            bDelete = false;
            if (modIndex == null)
            {
                // If the index does not exist in mod table, clone the base index to mod table,
                // check if the index needs to be obsoleted according to the value of
                // p_bDropBaseline and p_bDropCustom.
                modIndex = (DataDictIndex)baseIndex.clone();
                if (p_bDropBaseline && modIndex.isFlagSet(DataDictIndex.SCHEMA_INDEX_FLAGS_BASELINE))
                    bDelete = true;
                else if (p_bDropCustom && !modIndex.isFlagSet(DataDictIndex.SCHEMA_INDEX_FLAGS_BASELINE))
                    bDelete = true;

                // Set delete mark to the index according to above judgment.
                if (bDelete)
                {
                    modIndex.setStatusFlag(0, 9);
                    modIndex.setStatusFlag(1, 9);
                    modIndex.setStatusFlag(0, 17);
                    _modTable.setStatusFlag(0, 11);
                    _modTable.setStatusFlag(1, 8);
                }

                // Reset the owner table and add the index to mod table.
                modIndex.setTable(_modTable);
                // setTable must come first, because addIndex throws CboError unless the index's
                // table matches _modTable.
                _modTable.addIndex(modIndex);
            }
        }
    }


    /* -----------------------------------------------------------------------
     * compareBaseToModifyingSQLView
     * Compare fields of a SQL view against a base table. If the base field is
     * found in mod table, nothing else happens. If the field is not found,
     * it clones base field to mod table and checks the baseline flag of the
     * mod table and the values of p_bDropBaseline and p_bDropCustom for
     * deletion. Relations are not checked.
     * Parameters:
     * _baseDict  Base data dictionary.
     * _modTable  Modifying table.
     * ---------------------------------------------------------------------------
     */
    void compareBaseToModifyingSQLView(DataDictionary _baseDict,
    		DataDictTable _modTable,
            boolean     p_bDropBaseline,
            boolean     p_bDropCustom)
    {

        // Only fields are merged for SQL views; relations and indexes are not.
        int nCount = this.getFieldCount();
        DataDictField baseField = null;
        DataDictField modField  = null;
        boolean bDelete = false;

        for (int ii = 0; ii < nCount; ii++)
        {
            baseField = this.getField(ii);
            modField = _modTable.findField(baseField.getName());

            // Check to see if the base field is deleted.
            bDelete = false;
            if (modField == null)
            {
                modField = (DataDictField)baseField.clone();

                // A field missing from a baseline table is always marked deleted.
                 if (_modTable.isFlagSet(TABLE_FLAGS_BASELINE) )
                 {
                 	bDelete = true;
                 }
                 else
                 {
                     // For a non-baseline table the same drop rules as for regular tables apply.
                     if ( p_bDropBaseline &&    
                         modField.isFlagSet(1) )   
                          bDelete = true;
                     else if (p_bDropCustom && !modField.isFlagSet(1) )
                          bDelete = true;
              }

                // Set delete mark to the field according to above judgment and
                // remap its field ID.
                if (bDelete)
                {    
                	     //Adjust numbering of the Dropped fields
                        modField.setId(1000000 + modField.getId());
                        modField.setStatusFlag(0, 17);
                        _modTable.setStatusFlag(0, 11);
                        _modTable.setStatusFlag(1, 8);
                        modField.setStatusFlag(0, 9);
                        modField.setStatusFlag(1, 9);
 		   }

                // Reset the table and add the field to mod table.
                modField.m_table = _modTable;
                _modTable.addField(modField);
            }
        }
    }

    /**
     * Copies into modTable every base field and join that modTable lacks. Entries modTable already
     * has are left untouched. A copy is marked dropped when bDropBaseLine is set and it has the
     * baseline flag, or when bDropCustom is set and it lacks that flag. With both set, every
     * copied entry is dropped.
     */
    void compareBaseToModifyingUnionView(DataDictionary dict,
            DataDictTable modTable, DataDictionary modDict, boolean bDropBaseLine,
            boolean bDropCustom)
    {
        DataDictField baseField = null;
        DataDictField modField = null;
        boolean bDelete = false;
	// The count is read once. addField grows modTable, not this table, so the loop bound stays
	// valid.
	int nBaseFieldCount = getFieldCount();
	for (int nBaseFieldIdx=0; nBaseFieldIdx<nBaseFieldCount; nBaseFieldIdx++) { 
	    baseField = getField(nBaseFieldIdx);
	    modField = modTable.findField(baseField.getName());
	    bDelete=false;
	    if (modField == null) {
		// The clone is changed and attached to modTable, so the base field keeps its id and owner.
		modField = (DataDictField)baseField.clone();
		if (bDropBaseLine && (modField.isFlagSet(1))) {
		    bDelete = true;
		} else if (bDropCustom && (! modField.isFlagSet(1))) {
		    bDelete = true;
		}
		if (bDelete) {
		    // Dropped fields get their id shifted by 1000000, e.g. 42 becomes 1000042.
		    modField.setId(1000000+modField.getId());
		    modField.setStatusFlag(0, 17);
		    modTable.setStatusFlag(0, 11);
		    modTable.setStatusFlag(1, 8);
		    modField.setStatusFlag(0, 9);
		    modField.setStatusFlag(1, 9);
		}
		modField.m_table = modTable;
		modTable.addField(modField);
	    }
	}

        // joins
        DataDictJoin baseJoin = null;
        DataDictJoin modJoin = null;

	int nBaseJoinCount = getJoinCount();
	for (int nBaseJoinIdx=0; nBaseJoinIdx<nBaseJoinCount; nBaseJoinIdx++) { 
	    baseJoin = getJoin(nBaseJoinIdx);
	    modJoin = modTable.findJoin(modDict, dict, baseJoin);
	    bDelete=false;
	    if (modJoin == null) {
		// Built with this table as owner. m_view is moved to modTable before defineJoin.
		modJoin = new DataDictJoin(baseJoin, this);

		if (bDropBaseLine && (modJoin.isFlagSet(DataDictJoin.JOIN_FLAGS_BASELINE))) {
		    bDelete = true;
		} else if (bDropCustom && (! modJoin.isFlagSet(DataDictJoin.JOIN_FLAGS_BASELINE))) {
		    bDelete = true;
		}
		if (bDelete) {
		    modJoin.setStatusFlag(0, 17);
		    modTable.setStatusFlag(0, 11);
		    modTable.setStatusFlag(1, 8);
		    modJoin.setStatusFlag(0, 9);
		    modJoin.setStatusFlag(1, 9);
		}
		modJoin.m_view = modTable;
		modTable.defineJoin(modJoin);
	    }
	}

    }

    /**
     * Same as compareBaseToModifyingUnionView, plus origin field names for dropped fields, a
     * predecessor-join drop rule, optimization marking of dropped joins and copying of the filter
     * SQL string.
     */
    void compareBaseToModifyingClarifyView(DataDictionary dict,
            DataDictTable modTable, DataDictionary modDict, boolean bDropBaseLine,
            boolean bDropCustom)
    {
        DataDictField baseField = null;
        DataDictField modField = null;
        DataDictField baseOriginField = null;
        boolean bDelete = false;
	int nBaseFieldCount = getFieldCount();
	for (int nBaseFieldIdx=0; nBaseFieldIdx<nBaseFieldCount; nBaseFieldIdx++) { 
            String strOriginFieldName = "";
	    baseField = getField(nBaseFieldIdx);
	    modField = modTable.findField(baseField.getName());
	    bDelete=false;
	    if (modField == null) {
		modField = (DataDictField)baseField.clone();
		if (bDropBaseLine && (modField.isFlagSet(1))) {
		    bDelete = true;
		} else if (bDropCustom && (! modField.isFlagSet(1))) {
		    bDelete = true;
		}
		if (bDelete) {
		    modField.setId(1000000+modField.getId());
		    modField.setStatusFlag(0, 17);
		    modTable.setStatusFlag(0, 11);
		    modTable.setStatusFlag(1, 8);
		    modField.setStatusFlag(0, 9);
		    modField.setStatusFlag(1, 9);

                    // True exactly when bit 0x200000 of the field flags is set.
                    if ((baseField.getFlags()
                                & 0x200000) == 2097152) {
                        // local fields have no origin field
                        strOriginFieldName = "";
                    } else {
                        baseOriginField = baseField.getOriginField(dict, true);
                        if (baseOriginField == null) {
                            // A non-local field must resolve to an origin field, otherwise the
                            // comparison stops with an error.
                            throw new CboError(145752277,
                                    "DataDictTable.compareBaseToModifyingClarifyView",
                                    new String[]{"baseOriginField is null" });
                        }
                        strOriginFieldName = baseOriginField.getName();
                    }
		    modField.setOriginFieldName(strOriginFieldName);
		}
		modField.m_table = modTable;
		modTable.addField(modField);
	    }
	}


        // joins
        DataDictJoin baseJoin = null;
        DataDictJoin modJoin = null;
        DataDictRelation baseRelation = null;

	int nBaseJoinCount = getJoinCount();
	for (int nBaseJoinIdx=0; nBaseJoinIdx<nBaseJoinCount; nBaseJoinIdx++) { 
	    baseJoin = getJoin(nBaseJoinIdx);
	    modJoin = modTable.findJoin(modDict, dict, baseJoin);
	    bDelete=false;
	    if (modJoin == null) {
		modJoin = new DataDictJoin(baseJoin, this);

		if (bDropBaseLine && (modJoin.isFlagSet(DataDictJoin.JOIN_FLAGS_BASELINE))) {
		    bDelete = true;
		} else if (bDropCustom && (! modJoin.isFlagSet(DataDictJoin.JOIN_FLAGS_BASELINE))) {
		    bDelete = true;
                } else if (baseJoin.getJoinFlag() < 3) {
                    baseRelation = baseJoin.getRel(dict);
                    if (modTable.findPredecessorJoin(modJoin, modDict, baseRelation) != null) {
                        // a base join that already has a predecessor join
                        // in the modifying view is dropped
                        bDelete = true;
                    }
                }
		if (bDelete) {
		    modJoin.setStatusFlag(0, 17);
		    modTable.setStatusFlag(0, 11);
		    modTable.setStatusFlag(1, 8);
		    modJoin.setStatusFlag(0, 9);
		    modJoin.setStatusFlag(1, 9);

                    // Status 3 goes on the dropped join and on this base table, not on modTable.
                    if (modJoin.isFlagSet(1)) {
                        modJoin.setStatusFlag(0, 3);
                        setStatusFlag(0, 3);
                    }
		}
		modJoin.m_view = modTable;
		modTable.defineJoin(modJoin);
	    }
	}

        DataDictSqlString modFilterSqlString = modTable.getFilterSqlString();
        DataDictSqlString baseFilterSqlString = getFilterSqlString();
        bDelete = false;
        // The base filter is copied only when the modifying view has none. In that case modTable
        // is marked changed whether or not the copy is dropped.
        if ((modFilterSqlString == null) && (baseFilterSqlString != null)) {
            modFilterSqlString = (DataDictSqlString)baseFilterSqlString.clone();
            if (bDropBaseLine && (modFilterSqlString.isFlagSet(DataDictSqlString.SQL_STR_BASELINE))) {
                bDelete = true;
            } else if (bDropCustom && (! baseFilterSqlString.isFlagSet(DataDictSqlString.SQL_STR_BASELINE))) {
                bDelete = true;
            }
            modFilterSqlString.setStatusFlag(0, 17);
            modTable.setStatusFlag(0, 11);
            modTable.setStatusFlag(0, 8);
            modTable.setStatusFlag(1, 8);
            if (bDelete) {
                modFilterSqlString.setStatusFlag(0, 9);
                modFilterSqlString.setStatusFlag(1, 9);
                // A dropped filter is not attached. modTable keeps a null filter.
                modTable.setFilterSqlString(null);
            } else {
                modFilterSqlString.setStatusFlag(0, 8);
                modFilterSqlString.setStatusFlag(1, 8);
                modTable.setFilterSqlString(modFilterSqlString);
            }
        }
    }

    /**
     * For each non-local field, checks that its origin table id and origin field name still
     * resolve to the same table and field. A mismatch throws. When only the field id differs, the
     * resolved id is taken over.
     */
    void confirmOriginField(DataDictionary dict)
    {
        final String strMethodName = "DataDictTable.confirmOriginField";
        // confirm that origin field still points to same field
        DataDictField modField = null;
	DataDictField resolvedField = null;
        DataDictTable modOriginTable = null;

        int nResolvedOriginTableId = 0;
        int nResolvedOriginFieldId = 0;
        String strResolvedOriginFieldName = "";
        int nModifyingOriginTableId = 0;
        int nModifyingOriginFieldId = 0;
        String strModifyingOriginFieldName = "";

	int nModifyingFieldCount = getFieldCount();
	for (int nModifyingFieldIdx = 0; nModifyingFieldIdx < nModifyingFieldCount; nModifyingFieldIdx ++) {
            modField = getField(nModifyingFieldIdx);
            if (modField == null) {
                throw new CboError(145752277, strMethodName,
                        new String[]{"modField is null" });
            }

            if ((modField.getFlags() & 0x200000)
                    == 2097152) {
                continue;
            }

            nModifyingOriginTableId = modField.getOriginTableId();
            nModifyingOriginFieldId = modField.getOriginFieldId();
            strModifyingOriginFieldName = modField.getOriginFieldName();

            modOriginTable = dict.findTable(nModifyingOriginTableId,true);
            if (modOriginTable == null) {
                // Retries with the id plus 1000000, the same offset this class adds to the ids of
                // dropped fields.
                modOriginTable = dict.findTable(1000000+nModifyingOriginTableId,true);
            }
            if (modOriginTable == null) {
                throw new CboError(145752277, strMethodName,
                        new String[]{"modOriginTable is null" });
            }

            resolvedField = modOriginTable.findField(strModifyingOriginFieldName);
            if (resolvedField == null) {
                throw new CboError(145752277, strMethodName,
                        new String[]{"resolved and modifying tables are different" });
            }

            nResolvedOriginTableId = resolvedField.getTableId();
            nResolvedOriginFieldId = resolvedField.getId();
            strResolvedOriginFieldName = resolvedField.getName();

            // Table ids must match exactly. Field names match case-insensitively.
            if ((nResolvedOriginTableId != nModifyingOriginTableId) ||
                    strResolvedOriginFieldName.compareToIgnoreCase(strModifyingOriginFieldName) != 0) {
                // the origin field must resolve to the same table and field name
                throw new CboError(145752277, strMethodName,
                        new String[]{"resolved and modifying tables are different" });
            }

            if (nResolvedOriginFieldId != nModifyingOriginFieldId) {
                // only the origin field id differs: take over the resolved id
                modField.setOriginFieldId(nResolvedOriginFieldId);
                // The optimized origin follows only when it pointed at the old origin pair.
                // Example: origin (10, 5) and optimized (10, 5) becomes optimized field id =
                // resolved id. Optimized (20, 3) is left as is.
                if ((nModifyingOriginTableId == modField.getOptimizedOriginTableId()) &&
                        (nModifyingOriginFieldId == modField.getOptimizedOriginFieldId())) {
                    modField.setOptimizedOriginFieldId(nResolvedOriginFieldId);
                }
                modField.setStatusFlag(0, 8);
                setStatusFlag(0, 11);
            }

        }

    }

    /**
     * For joins with join flag below 3 that have a counterpart in baseTable, switches the join to
     * the relation resolved by attributes. The old join is kept as a separate entry marked for
     * deletion.
     */
    void confirmJoinRelationId(DataDictionary dict,
            DataDictionary baseDict, DataDictTable baseTable)
    {
        if (baseTable == null) {
            throw new CboError(145752277, "DataDictTable.confirmJoinRelationId",
                    new String[]{"baseTable is null" });
        }
        DataDictJoin modJoin = null;
        DataDictRelation modRelation = null;
        DataDictRelation baseRelation = null;
        DataDictRelation resolvedRelation = null;
        DataDictJoin baseJoin = null;
        int nResolvedRelId = -1;
        // The count is read once, so joins added by defineJoin inside the loop are not part of
        // this pass.
        int nModifyingJoinCount = getJoinCount();
	for (int nModifyingJoinIdx = 0; nModifyingJoinIdx < nModifyingJoinCount; nModifyingJoinIdx++) {
            modJoin = getJoin(nModifyingJoinIdx);
            if (modJoin == null) {
                throw new CboError(145752277,
                        "DataDictTable.confirmJoinRelationId",
                        new String[]{"modJoin is null" });
            }

            if (modJoin.getJoinFlag() >= 3) {
                // do nothing
                continue;
            }

            // grab the corresponding join from the baseTable
            // if no corresponding join from baseTable, do nothing
            modRelation = modJoin.getRelBySerialSearch(dict);
            // Every join with join flag below 3 must have a relation in dict, even if baseTable
            // has no counterpart.
            if (modRelation == null) {
                throw new CboError(145752277,
                        "DataDictTable.confirmJoinRelationId",
                        new String[]{"modRelation is null" });
            }
            baseJoin = baseTable.findJoin(baseDict, dict, modJoin);
            if (baseJoin != null) {
                baseRelation = baseJoin.getRel(baseDict);
                resolvedRelation = findRelationByAttributes(modRelation,baseRelation);
                if (resolvedRelation == null) {
                    throw new CboError(145752277, "DataDictTable.confirmJoinRelationId",
                            new String[]{"resolvedRelation is null" });
                }
                nResolvedRelId = resolvedRelation.getId();

                // if same relationid, then do nothing
                // else change original relationid to new relationid
                if (nResolvedRelId != modRelation.getId()) {
                    // The copy is taken before setRelId, so it still carries the old relation.
                    DataDictJoin deleteJoin = new DataDictJoin(modJoin, this);
                    deleteJoin.setStatusFlag(0, 9);
                    deleteJoin.setStatusFlag(1, 9);
                    deleteJoin.m_view = this;
                    defineJoin(deleteJoin);
                    modJoin.setRelId(nResolvedRelId);
                    modJoin.setRel(resolvedRelation);
                    modJoin.setStatusFlag(0, 7);
                    setStatusFlag(0, 11);
                }
            }
	}
    }

    /**
     * For relations of type 5, checks that the inverse relation in dict has the same id as in
     * baseDict. The first mismatch or missing modifying inverse relation sets status (1, 11) and
     * returns. An inverse table missing from dict skips that relation. One missing from baseDict
     * ends the whole check.
     */
    void checkMTMRelationId(DataDictionary dict, DataDictionary baseDict) 
    {
        if ((dict == null) || (baseDict == null)) {
            throw new CboError(145752277, "DataDictTable.checkMTMRelationId",
                new String[]{"input params are null" });
        }

        DataDictRelation relation = null;
        DataDictRelation modInverseRelation = null;
        DataDictRelation baseInverseRelation = null;

        DataDictTable modInverseTable = null;
        DataDictTable baseInverseTable = null;

        String strInverseRelationName = "";
        String strInverseTableName = "";

	int nModifyingInverseRelId = -1;
        int nBaseInverseRelId  = -1;

        int nRelationCount = getRelationCount();

        for (int nRelationIdx=0; nRelationIdx<nRelationCount; nRelationIdx++) {
            relation = getRelation(nRelationIdx);

            if (relation == null) {
                throw new CboError(145752277,
                    "DataDictTable.checkMTMRelationId",
                    new String[]{"relation is null" });
            }

            if (relation.getRelType() == 5) {

                strInverseTableName = relation.getInverseTableName();
                strInverseRelationName = relation.getInverseName();

                modInverseTable = dict.findTable(strInverseTableName, true);

                if (modInverseTable != null) {
                    // find relation in modifying table with same name as in relation
                    modInverseRelation = modInverseTable.findRelation(strInverseRelationName);

                    if (modInverseRelation == null) {
                        this.setStatusFlag(1, 11);
                        return;
                    } else {
                        nModifyingInverseRelId = modInverseRelation.getId();
                        // grab base relation
                        baseInverseTable = baseDict.findTable(strInverseTableName, true);
                        if (baseInverseTable == null) {
                            return;
                        } else {
                            baseInverseRelation = baseInverseTable.findRelation(strInverseRelationName);
                       
                            nBaseInverseRelId = baseInverseRelation.getId();
                            if (nModifyingInverseRelId != nBaseInverseRelId) {
                                this.setStatusFlag(1, 11);
                                return;
                            }
                        }
                    }
                   
                }
            }
        }
    }

    /**
     * Marks with status 3 every field with a nonzero optimized flag and every join with flag 1,
     * and also marks this table when any is found.
     */
    void checkForOptimization()
    {
        DataDictField field = null;
        DataDictJoin join = null;
	int nFieldCount = getFieldCount();
        for (int nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++) {
            field = getField(nFieldIdx);
            if (field.getOptimizedFlag() != 0) {
                field.setStatusFlag(0, 3);
                setStatusFlag(0, 3);
            }
        }
	int nJoinCount = getJoinCount();
	for (int nJoinIdx = 0; nJoinIdx < nJoinCount; nJoinIdx++) {
            join = getJoin(nJoinIdx);
            if (join.isFlagSet(1)) {
                join.setStatusFlag(0, 3);
                setStatusFlag(0, 3);
            }
        }
    }

    /**
     * Compares this modifying table with baseTable of the same name and id, then hands off to the
     * comparison for its kind: table, SQL view, view or union view.
     */
    void compareModifyingSchemaToBase(DataDictionary dataDict,
            DataDictionary baseDataDict, DataDictTable baseTable,
            boolean bForceDbmsCheck)
    {
        // Names are compared case-insensitively. Ids must then match exactly, or a different error
        // code is thrown.
        if (getName().compareToIgnoreCase(baseTable.getName()) != 0) {
            throw new CboError(145752570, "DataDictTable.compareModifyingSchemaToBase",
                new String[]{m_strName,baseTable.m_strName });
        }
        if (getId() != baseTable.getId()) {
            String strId = "" + getId();
            String strAdpId = "" + baseTable.getId();
            throw new CboError(145752571, "DataDictTable.compareModifyingSchemaToBase",
                new String[]{strId,strAdpId });
        }

        boolean bDiffers = bChangeObjId(baseTable);
        // Object groups are compared only when the comments are equal. Otherwise bDiffers is
        // already true.
        if (!DdDataDictCompnt.isDdStringEqual(m_strComment, baseTable.m_strComment)) 
            bDiffers = true;
        else if (getObjGroup().compareToIgnoreCase(baseTable.getObjGroup())!=0)
            bDiffers = true;
        if (getSQLBaseTableName().compareToIgnoreCase(baseTable.getSQLBaseTableName())!=0) {
            bDiffers = true;
            DataDictField keyField = findKeyField();
            // a differing SQL base table name is reported on the key field
            keyField.setStatusFlag(0, 8);
            setStatusFlag(0, 11);
        }
        // the CACHEOBJID flag is ignored in this comparison
        if ((getFlags() | TABLE_FLAGS_CACHEOBJID) != (baseTable.getFlags() | TABLE_FLAGS_CACHEOBJID))
            bDiffers = true;
        if (m_nSeqId != baseTable.m_nSeqId) 
            bDiffers = true;
        if (bDiffers)
            setStatusFlag(0, 8);

        // The bits are distinct, so the sum equals their OR: 2097152 + 4194304 + 8388608 =
        // 14680064 (0xE00000). A change here is recorded in status slot 1, not slot 0.
        int nFlagMask = DataDictTable.TABLE_FLAGS_ALLOW_FLEX 
                + DataDictTable.TABLE_FLAGS_FLEX_TABLE 
                + DataDictTable.TABLE_FLAGS_LOGICAL_OBJECT;

        if ((getFlags() & nFlagMask) != (baseTable.getFlags() & nFlagMask))
            setStatusFlag(1, 8);

        if (isTable()) {
            compareModifyingTableToBase(dataDict, baseDataDict, baseTable, bForceDbmsCheck);
            if (isStatusFlagSet(0, 8) 
                || isStatusFlagSet(0, 11)
                || isStatusFlagSet(0, 7)) {
                // Runs only after compareModifyingTableToBase, so any status 8, 11 or 7 it set in
                // slot 0 also counts.
                setFlag(TABLE_FLAGS_CACHEOBJID);
            }
        } else if (isSqlView()) {
            // a forced check always marks the view for update
            if (bForceDbmsCheck) {
                setStatusFlag(0, 8);
                setStatusFlag(1, 8);
            }
            compareModifyingSQLViewToBase(dataDict, baseTable);
        } else if (isNormalView()) {
            // a forced check always marks the view for update
            if (bForceDbmsCheck) {
                setStatusFlag(0, 8);
                setStatusFlag(1, 8);
            }
            compareModifyingClarifyViewToBase(dataDict, baseDataDict, baseTable, bForceDbmsCheck);
        } else if (isUnionView()) {
            // a forced check always marks the view for update
            if (bForceDbmsCheck) {
                setStatusFlag(0, 8);
                setStatusFlag(1, 8);
            }
            compareModifyingUnionViewToBase(dataDict, baseDataDict, baseTable);
        }


	// Set last, after every branch, whatever kind of table this is.
	setStatusFlag(0, 1);
	setStatusFlag(1, 1);

	return;
    }

    /**
     * Marks fields, binary fields, relations and indexes that exist only here as added (status 7)
     * and the table as changed. Matching entries are compared by their own methods. Entries that
     * exist only in baseTable are not visited.
     */
    void compareModifyingTableToBase(DataDictionary modifyingDataDict,
            DataDictionary baseDataDict, DataDictTable baseTable,
            boolean bForceDbmsCheck)
    {
        DataDictField modField = null;
        DataDictField baseField = null;
        DataDictRelation modRelation = null;
        DataDictRelation baseRelation = null;
        DataDictIndex modIndex = null;
        DataDictIndex baseIndex = null;
        DataDictSqlString modPhysicalStorageSqlString = null;
        DataDictSqlString basePhysicalStorageSqlString = null;

        // Read once and passed to every field comparison.
        int nDBType = modifyingDataDict.getDataDictCompnt().getDbType();

        // fields
        int nModifyingFieldCount = getFieldCount();
        for (int nModifyingFieldIdx = 0; nModifyingFieldIdx < nModifyingFieldCount; nModifyingFieldIdx++) {
            modField = getField(nModifyingFieldIdx);
            baseField = baseTable.findField(modField.getName());
            if (baseField == null) {
                setStatusFlag(0, 11);
                setStatusFlag(1, 8);
                modField.setStatusFlag(0, 7);
                modField.setStatusFlag(1, 7);
            } else {
                modField.compareSchemaField(modifyingDataDict, this, baseTable, baseField, bForceDbmsCheck, nDBType);
            }
        }

        // binary fields
        int nModifyingBinaryFieldCount = getBinaryFieldCount();
        for (int nModifyingBinaryFieldIdx = 0; nModifyingBinaryFieldIdx < nModifyingBinaryFieldCount; nModifyingBinaryFieldIdx++) {
            modField = getBinaryField(nModifyingBinaryFieldIdx);
            baseField = baseTable.findBinaryField(modField.getName());
            if (baseField == null) {
                setStatusFlag(0, 11);
                setStatusFlag(1, 8);
                modField.setStatusFlag(0, 7);
                modField.setStatusFlag(1, 7);
            } else {
                modField.compareSchemaField(modifyingDataDict, this, baseTable, baseField, bForceDbmsCheck, nDBType);
            }
        }

        // relations
        int nModifyingRelationCount = getRelationCount();
        for (int nModifyingRelationIdx = 0; nModifyingRelationIdx < nModifyingRelationCount; nModifyingRelationIdx++) {
            modRelation = getRelation(nModifyingRelationIdx);
            baseRelation = baseTable.findRelation(modRelation.getName());
            if (baseRelation == null) {
                setStatusFlag(0, 11);
                setStatusFlag(1, 8);
                modRelation.setStatusFlag(0, 7);
                modRelation.setStatusFlag(1, 7);
            } else {
                modRelation.compareSchemaRelation(modifyingDataDict, baseDataDict, this, baseRelation);
            }
        }

        // indices
        int nModifyingIndexCount = getIndexCount();
        for (int nModifyingIndexIdx = 0; nModifyingIndexIdx < nModifyingIndexCount; nModifyingIndexIdx++) {
            modIndex = getIndex(nModifyingIndexIdx);
            baseIndex = baseTable.findIndex(modIndex.getName());
            if (baseIndex == null) {
                setStatusFlag(0, 11);
                setStatusFlag(1, 8);
                modIndex.setStatusFlag(0, 7);
                modIndex.setStatusFlag(1, 7);
            } else {
                modIndex.compareSchemaIndex(this, baseIndex, bForceDbmsCheck);
            }
        }

        // physical storage
        modPhysicalStorageSqlString = getPhysicalStorageSqlString();
        basePhysicalStorageSqlString = baseTable.getPhysicalStorageSqlString();
        // With only a modifying string, it is marked added and the table gets status 10 in slot 1.
        // With only a base string, the base string is taken over. With neither, nothing changes.
        if ((modPhysicalStorageSqlString != null) && (basePhysicalStorageSqlString != null)) {
            modPhysicalStorageSqlString.compareSchemaSqlString(this, basePhysicalStorageSqlString);
        } else if ((modPhysicalStorageSqlString != null) && (basePhysicalStorageSqlString == null)) {
            setStatusFlag(0, 8);
            setStatusFlag(1, 10);
            modPhysicalStorageSqlString.setStatusFlag(0, 7);
            modPhysicalStorageSqlString.setStatusFlag(1, 7);
        } else if ((modPhysicalStorageSqlString == null) && (basePhysicalStorageSqlString != null)) {
            setPhysicalStorageSqlString(basePhysicalStorageSqlString);
        }
    }

	// ------------------------------------------------------------------------
	// CLASS ViewFieldBuildInfo
	// ------------------------------------------------------------------------
	/**
	 * This class is used to store information about a table in a view to use in
	 * analyzing the view for optimization.
	 */
	class ViewFieldBuildInfo
	{
		/**
		 * This member is used during the view analysis process to keep
		 * track of how many relationships use this table
		 */
		int m_nNumRelations;
		/**
		 * This member keeps track of if this table is represented by the
		 * objid field in any of the View's relationships or fields.
		 */
		boolean m_bObjIdField;
		/**
		 * This member keeps track of if this table is represented by
		 * some other field in any of the View's relationships or fields.  This
		 * is later used to tell if a table only has an objid relationship or not.
		 */
		boolean m_bNonObjIdField;
		/**
		 * This member notes that the table's objid is used on the primary
		 * side of one of its relationships.
		 */
		boolean m_bObjIdInRelation;
		/**
		 * This member is used during the analysis process to denote if
		 * the table can be used as in optimization.
		 */
		boolean m_bCanOptimize;
		/**
		 * This member is used to store the table id of the record that
		 * the relation types were collected from.
		 */
		int m_nTableId;
		/**
		 * This member is used to store the table name of the record that
		 * the relation types were collected from.
		 */
		String m_strTableName;
		/**
		 * This member is used to store the table alias of the record
		 * that the relation types were collected from.
		 */
		String m_strTableAlias;
		/**
		 * This member marks this view table as not deleted.
		 */
		int m_bNotDeleted;		
	}

	// ------------------------------------------------------------------------
	// METHOD compareModifyingSQLViewToBase
	// ------------------------------------------------------------------------
	void compareModifyingSQLViewToBase(DataDictionary modifyingDataDict,
		DataDictTable baseTable)
	{				
		DataDictField modField = null; //a reference to a modifying field
		DataDictField baseField = null; //a reference to a base field
		DataDictSqlString modSqlViewSqlString = null;
		DataDictSqlString baseSqlViewSqlString = null;

		int nDBType = modifyingDataDict.getDataDictCompnt().getDbType();

		//-----------------------------------------------------------------
		//Compare each of the fields in the modifying table.
		//-----------------------------------------------------------------
		int nModifyingFieldCount = this.getFieldCount();
		for (int nModifyingFieldIdx = 0; nModifyingFieldIdx < nModifyingFieldCount;
			nModifyingFieldIdx++)
		{
			modField = this.getField(nModifyingFieldIdx);

			//---------------------------------------------------------
			//Check if the base table contains this field.
			//---------------------------------------------------------
			baseField = baseTable.findField(modField.getName());
			if (baseField == null)
			{
				// A modifying field missing from the base is marked on both the table and the
				// field. It is not compared any further.
				this.setStatusFlag(0,11);
				this.setStatusFlag(1,8);
				modField.setStatusFlag(0,7);
				modField.setStatusFlag(1,7);
			}
			//---------------------------------------------------------
			//Compare the field settings
			//---------------------------------------------------------
			else
			{
				modField.compareSchemaField(modifyingDataDict, this,
					baseTable, baseField, false, nDBType);
			}
		}//Done looping through the modifying fields

		//-----------------------------------------------------------------
		//Compare the sqlviews.
		//-----------------------------------------------------------------
		modSqlViewSqlString = this.getSqlViewSqlString();
		baseSqlViewSqlString = baseTable.getSqlViewSqlString();
		if (modSqlViewSqlString != null && baseSqlViewSqlString != null)
			(modSqlViewSqlString).compareSchemaSqlString(this,baseSqlViewSqlString);
		else if (modSqlViewSqlString != null && baseSqlViewSqlString == null)
		{
			// The modifying table has a view string that the base lacks. The table and the string
			// get the same status pairs that a string absent from the base receives elsewhere.
			// When neither side has a string, nothing is flagged.
			this.setStatusFlag(0,8);
			this.setStatusFlag(1,10);
			modSqlViewSqlString.setStatusFlag(0,7);
			modSqlViewSqlString.setStatusFlag(1,7);
		}
		else if (modSqlViewSqlString == null && baseSqlViewSqlString != null)
		{
			// Only the base has a view string, so the modifying table takes over the base's string
			// object itself, not a copy, and is flagged as changed.
			this.setSqlViewSqlString(baseSqlViewSqlString);
			this.setStatusFlag(0,8);
			this.setStatusFlag(1,10);
		}
	}//Ends method compareModifyingSQLViewToBase


	// ------------------------------------------------------------------------
	// METHOD compareModifyingClarifyViewToBase
	// ------------------------------------------------------------------------
	void compareModifyingClarifyViewToBase(DataDictionary modifyingDataDict,
		DataDictionary baseDataDict, DataDictTable baseTable, boolean bForceDbmsCheck)
	{
		DataDictField modField = null; //a reference to a modifying field
		DataDictField baseField = null; //a reference to a base field
		DataDictJoin modJoin = null; //a reference to a modifying join
		DataDictJoin baseJoin = null; //a reference to a base join
		DataDictSqlString modFilterSqlString = null;
		DataDictSqlString baseFilterSqlString = null;

		int nDbType = modifyingDataDict.getDataDictCompnt().getDbType();

        // Prepare the join/field relationships for the view optimization,
        // only if bForceDbmsCheck is true.
        if ( bForceDbmsCheck == true )
		{
			prepareJoins(modifyingDataDict, bForceDbmsCheck);
			// The build arrays are scratch data; only the status flags and optimized ids written
			// by prepareJoins outlast this call. They must be cleared because
			// analyzeForOptimization finds existing entries by name and alias and increments their
			// counts, so leftovers from an earlier run would push m_nNumRelations past 1 and block
			// optimization.
			deleteJoinArrays();
		}

		//-----------------------------------------------------------------
		//Compare each of the fields in the modifying table.
		//-----------------------------------------------------------------
		int nModifyingFieldCount = this.getFieldCount();
		for (int nModifyingFieldIdx = 0; nModifyingFieldIdx < nModifyingFieldCount;
			nModifyingFieldIdx++)
		{
			modField = this.getField(nModifyingFieldIdx);

			//---------------------------------------------------------
			//Check if the base table contains this field.
			//---------------------------------------------------------
			baseField = baseTable.findField(modField.getName());
			if (baseField == null)
			{
				this.setStatusFlag(0,11);
				this.setStatusFlag(1,8);
				modField.setStatusFlag(0,7);
				modField.setStatusFlag(1,7);
			}
			//---------------------------------------------------------
			//Compare the field settings
			//---------------------------------------------------------
			else
			{
				modField.compareSchemaField(modifyingDataDict, this,
					baseTable, baseField, false, nDbType);
			}
		}//Done looping through the modifying table fields

		//-----------------------------------------------------------------
		//Compare each of the joins in the modifying table.
		//-----------------------------------------------------------------
		int nModifyingJoinCount = this.getJoinCount();
		for (int nModifyingJoinIdx = 0; nModifyingJoinIdx < nModifyingJoinCount;
			nModifyingJoinIdx++)
		{
			modJoin = this.getJoin(nModifyingJoinIdx);

			//---------------------------------------------------------
			//Check if the base table contains this join.
			//---------------------------------------------------------
			baseJoin = baseTable.findJoin(baseDataDict, modifyingDataDict, modJoin);
			if (baseJoin == null)
			{
				// A join missing from the base is flagged the same way as a missing field.
				this.setStatusFlag(0,11);
				this.setStatusFlag(1,8);
				modJoin.setStatusFlag(0,7);
				modJoin.setStatusFlag(1,7);
			}
			//---------------------------------------------------------
			//Compare the join settings
			//---------------------------------------------------------
			else
			{
				modJoin.compareSchemaJoin(this,baseJoin);
			}
		}//Done looping through the modifying table joins

		//-----------------------------------------------------------------
		//Compare the filtersqlstrings.
		//-----------------------------------------------------------------
		modFilterSqlString = this.getFilterSqlString();
		baseFilterSqlString = baseTable.getFilterSqlString();
		if (modFilterSqlString != null && baseFilterSqlString != null)
			(modFilterSqlString).compareSchemaSqlString(this,baseFilterSqlString);
		else if (modFilterSqlString != null && baseFilterSqlString == null)
		{
			this.setStatusFlag(0,8);
			this.setStatusFlag(1,10);
			modFilterSqlString.setStatusFlag(0,7);
			modFilterSqlString.setStatusFlag(1,7);
		}

	}//Ends method compareModifyingClarifyViewToBase


	// ------------------------------------------------------------------------
	// METHOD compareModifyingUnionViewToBase
	// ------------------------------------------------------------------------
	void compareModifyingUnionViewToBase(DataDictionary modifyingDataDict,
		DataDictionary baseDataDict, DataDictTable baseTable)
	{
		// A union view compares only its fields and joins. It has no filter or SQL view string
		// step and no join preparation.
		DataDictField modField = null; //a reference to a modifying field
		DataDictField baseField = null; //a reference to a base field
		DataDictJoin modJoin = null; //a reference to a modifying join
		DataDictJoin baseJoin = null; //a reference to a base join

		int nDBType = modifyingDataDict.getDataDictCompnt().getDbType();

		//-----------------------------------------------------------------
		//Compare each of the fields in the modifying table.
		//-----------------------------------------------------------------
		int nModifyingFieldCount = this.getFieldCount();
		for (int nModifyingFieldIdx = 0; nModifyingFieldIdx < nModifyingFieldCount;
			nModifyingFieldIdx++)
		{
			modField = this.getField(nModifyingFieldIdx);

			//---------------------------------------------------------
			//Check if the base table contains this field.
			//---------------------------------------------------------
			baseField = baseTable.findField(modField.getName());
			if (baseField == null)
			{
				this.setStatusFlag(0,11);
				this.setStatusFlag(1,8);
				modField.setStatusFlag(0,7);
				modField.setStatusFlag(1,7);
			}
			//---------------------------------------------------------
			//Compare the field settings
			//---------------------------------------------------------
			else
			{
				modField.compareSchemaField(modifyingDataDict, this,
					baseTable, baseField, false, nDBType);
			}
		}//Done looping through the modifying table fields

		//-----------------------------------------------------------------
		//Compare each of the joins in the modifying table.
		//-----------------------------------------------------------------
		int nModifyingJoinCount = this.getJoinCount();
		for (int nModifyingJoinIdx = 0; nModifyingJoinIdx < nModifyingJoinCount;
			nModifyingJoinIdx++)
		{
			modJoin = this.getJoin(nModifyingJoinIdx);

			//---------------------------------------------------------
			//Check if the base table contains this join.
			//---------------------------------------------------------
			baseJoin = baseTable.findJoin(baseDataDict, modifyingDataDict, modJoin);
			if (baseJoin == null)
			{
				this.setStatusFlag(0,11);
				this.setStatusFlag(1,8);
				modJoin.setStatusFlag(0,7);
				modJoin.setStatusFlag(1,7);
			}
			//---------------------------------------------------------
			//Compare the join settings
			//---------------------------------------------------------
			else
			{
				modJoin.compareSchemaJoin(this,baseJoin);
			}
		}//Done looping through the modifying table joins
	}//Ends method compareModifyingUnionViewToBase


	// ------------------------------------------------------------------------
	// METHOD prepareJoins
	// ------------------------------------------------------------------------
	/**
	 * This method prepares the joins and fields of a view table for
	 * optimization, analyzes and applies the optimizations, and sequences
	 * the joins.
	 *
	 * @param dataDict the datadictionary that contains this view table
	 * @param bForceDbmsCheck passed on to the join sequencing
	 */
	void prepareJoins(DataDictionary dataDict, boolean bForceDbmsCheck)
	{
        // Verify that dataDict has been passed as a value
        if (dataDict == null)
        	throw new CboError ( 145752277, "DataDictTable.prepareJoins", 
        	                     new String[]{"dataDict is null"} );

		//Unset any status flags that indicates that this table, its fields, or
		//its joins have been prepared for construction
		this.unSetStatusFlag(0,2);

		//Prepare the joins and fields for optimization
		int nJoinCount;
		int nJoinIdx;
		DataDictJoin join = null;
		nJoinCount = this.getJoinCount();
		for (nJoinIdx = 0; nJoinIdx < nJoinCount; nJoinIdx++)
		{
			join = this.getJoin(nJoinIdx);

	        // Each join and field must be non-null. A null one throws CboError before any build
	        // info is collected.
	        if (join == null)
	        	throw new CboError ( 145752277, "DataDictTable.prepareJoins", 
        	                         new String[]{"join is null"} );
			join.unSetStatusFlag(0,2);
		}
		DataDictField field = null;
		int nFieldCount = this.getFieldCount();
		for (int nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++)
		{
			field = this.getField(nFieldIdx);
	        if (field == null)
	        	throw new CboError ( 145752277, "DataDictTable.prepareJoins", 
        	                         new String[]{"field is null"} );
			field.unSetStatusFlag(0,2);
			// Reset to -1 before analysis so a field that is not optimized on this pass keeps no
			// origin ids from an earlier pass.
			field.setOptimizedOriginTableId(-1);
			field.setOptimizedOriginFieldId(-1);
		}

		//-------------------------------------------------------------
		// Loop through the joins and collect their build information
		// so that they can be analyzed together.
		//-------------------------------------------------------------
		for (nJoinIdx = 0; nJoinIdx < nJoinCount; nJoinIdx++)
		{
			join = this.getJoin(nJoinIdx);
	        if (join == null)
	        	throw new CboError ( 145752277, "DataDictTable.prepareJoins", 
        	                         new String[]{"join is null"} );
            // A join with flag 10 or 11 aborts the whole preparation. Build info already added for
            // earlier joins stays in the arrays when this throws.
            if (join.getJoinFlag()==10
				|| join.getJoinFlag()==11)
				throw new CboError ( 145752277, "DataDictTable.prepareJoins", 
        	                         new String[]{"join flags are incorrect"} );

			//----------------------------------------------------------
			//Skip any changed joins.
			//----------------------------------------------------------
			if (join.isStatusFlagSet(1,9))
				continue;

			this.addJoinBuildInfo(dataDict,join);
		}

		//Distribute any optimized fields.
		analyzeForOptimization(dataDict);
		setOptimizations(dataDict);
		//Sequence the joins so that they will successfully build in a view
		sequenceJoins(bForceDbmsCheck);
	}//Ends method prepareJoins


	// ------------------------------------------------------------------------
	// METHOD deleteJoinArrays
	// ------------------------------------------------------------------------
	void deleteJoinArrays()
	{
		// Clears all four build arrays. Flags already set on the table, its joins and its fields
		// are left as they are.
		m_JoinBuildArray.clear();
		m_SequencedJoinArray.clear();
		m_ViewFieldBuildArray.clear();
		m_OuterJoinedRefArray.clear();
	}

	// ------------------------------------------------------------------------
	// METHOD analyzeForOptimization
	// ------------------------------------------------------------------------
	/**
	 * This method compiles optimization information about a view table
	 * into usable data structures.
	 *
	 * @param dict the datadictionary that contains this view table
	 */
	void analyzeForOptimization(DataDictionary dict)
	{
		int nJoinBuildCount = -1;
		int nJoinBuildIdx = 0;
		JoinBuildInfo joinBuildInfo = null;
		int nFieldCount = -1;
		int nFieldIdx = 0;
		DataDictField field = null;
		DataDictField originField = null;
		int nOriginTableId = -1;
		String strOriginTableName = "";
		ViewFieldBuildInfo primaryViewFieldBuildInfo = null;
		ViewFieldBuildInfo foreignViewFieldBuildInfo = null;
		ViewFieldBuildInfo viewFieldBuildInfo = null;

        if (dict == null)
        	throw new CboError(145752277, "DataDictTable.analyzeForOptimization",
        	                   new String[]{"dataDict is null"} );

		nJoinBuildCount = m_JoinBuildArray.size();
		for (nJoinBuildIdx = 0; nJoinBuildIdx < nJoinBuildCount; nJoinBuildIdx++)
		{
			joinBuildInfo =
				(JoinBuildInfo) m_JoinBuildArray.get(nJoinBuildIdx);

			//-------------------------------------------------------------
			//Collect statistics for the primary table.
			//-------------------------------------------------------------
			primaryViewFieldBuildInfo =
				findViewFieldBuildInfo (joinBuildInfo.m_strPrimaryTableName,
					joinBuildInfo.m_strPrimaryTableAlias);
			if (primaryViewFieldBuildInfo == null)
			{
				//Instantiate the viewfieldbuild class
				primaryViewFieldBuildInfo = new ViewFieldBuildInfo();
				//Set class parameters
				primaryViewFieldBuildInfo.m_nNumRelations = 1;
				primaryViewFieldBuildInfo.m_bCanOptimize = false;
				primaryViewFieldBuildInfo.m_nTableId = joinBuildInfo.m_nPrimaryTableId;
				primaryViewFieldBuildInfo.m_strTableName = joinBuildInfo.m_strPrimaryTableName;
				primaryViewFieldBuildInfo.m_strTableAlias = joinBuildInfo.m_strPrimaryTableAlias;
				// "objid" is matched without regard to case. Only the primary side ever sets
				// m_bObjIdInRelation; a foreign-side objid counts as a field reference only.
				if (joinBuildInfo.m_strPrimaryRelationName.compareToIgnoreCase("objid")==0)
				{
					primaryViewFieldBuildInfo.m_bObjIdField = true;
					primaryViewFieldBuildInfo.m_bNonObjIdField = false;
					primaryViewFieldBuildInfo.m_bObjIdInRelation = true;
				}
				else
				{
					primaryViewFieldBuildInfo.m_bObjIdField = false;
					primaryViewFieldBuildInfo.m_bNonObjIdField = true;
					primaryViewFieldBuildInfo.m_bObjIdInRelation = false;
				}
				//Add the viewfieldbuild class to the array
				m_ViewFieldBuildArray.add(primaryViewFieldBuildInfo);
			}
			else
			{
				//Set the objid type field
				if (joinBuildInfo.m_strPrimaryRelationName.compareToIgnoreCase("objid")==0)
				{
					primaryViewFieldBuildInfo.m_bObjIdField = true;
					primaryViewFieldBuildInfo.m_bObjIdInRelation = true;
				}
				else
					primaryViewFieldBuildInfo.m_bNonObjIdField = true;
				// On an existing entry, flags are only ever turned on, never cleared. A single
				// non-objid reference from any join or field therefore rules the table out for
				// good.
				primaryViewFieldBuildInfo.m_nNumRelations ++;
			}

			//-------------------------------------------------------------
			//Collect statistics for the foreign table.
			//If there is no foreign table, this is an outer join.
			//-------------------------------------------------------------
			if (UtlMisc.isEmpty(joinBuildInfo.m_strForeignTableName) == false
				|| UtlMisc.isEmpty(joinBuildInfo.m_strForeignTableAlias) == false)
			{
				foreignViewFieldBuildInfo =
					findViewFieldBuildInfo(joinBuildInfo.m_strForeignTableName,
						joinBuildInfo.m_strForeignTableAlias);
				if (foreignViewFieldBuildInfo == null)
				{
					//Instantiate the viewfieldbuild class
					foreignViewFieldBuildInfo = new ViewFieldBuildInfo();
					//Set class parameters
					foreignViewFieldBuildInfo.m_nNumRelations = 1;
					foreignViewFieldBuildInfo.m_bObjIdInRelation = false;
					foreignViewFieldBuildInfo.m_bCanOptimize = false;
					foreignViewFieldBuildInfo.m_nTableId = joinBuildInfo.m_nForeignTableId;
					foreignViewFieldBuildInfo.m_strTableName = joinBuildInfo.m_strForeignTableName;
					foreignViewFieldBuildInfo.m_strTableAlias = joinBuildInfo.m_strForeignTableAlias;
					foreignViewFieldBuildInfo.m_bObjIdInRelation = false;
					if (joinBuildInfo.m_strForeignRelationName.compareToIgnoreCase("objid")==0)
					{
						foreignViewFieldBuildInfo.m_bObjIdField = true;
						foreignViewFieldBuildInfo.m_bNonObjIdField = false;
					}
					else
					{
						foreignViewFieldBuildInfo.m_bObjIdField = false;
						foreignViewFieldBuildInfo.m_bNonObjIdField = true;
					}
					//Add the viewfieldbuild class to the array
					m_ViewFieldBuildArray.add(foreignViewFieldBuildInfo);
				}
				else
				{
					//Set the objid type field
					if (joinBuildInfo.m_strForeignRelationName.compareToIgnoreCase("objid")==0)
						foreignViewFieldBuildInfo.m_bObjIdField = true;
					else
						foreignViewFieldBuildInfo.m_bNonObjIdField = true;
					foreignViewFieldBuildInfo.m_nNumRelations ++;
				}
			}//Done inserting foreign table
		}//Done looping through joins

		//-----------------------------------------------------------------
		//Loop through the fields of the view to note all tables represented
		//there and which kind of origin field they are referenced by.
		//-----------------------------------------------------------------
		nFieldCount = this.getFieldCount();
		for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++)
		{
			field = this.getField(nFieldIdx);

	        if (field == null)
				throw new CboError(145752277, "DataDictTable.analyzeForOptimization",
        	                       new String[]{"field is null"} );

			//Skip any changed fields.
			if (field.isStatusFlagSet(1,9))
				continue;
			//Ignore fields with the 0x200000 flag set
			if ((field.getFlags() & 0x200000) == 0x200000)
				continue;

            nOriginTableId = field.getOriginTableId();
            strOriginTableName = dict.findTable(nOriginTableId,true).getName();
			// Tables are keyed by the pair of name and alias, so one table joined under two
			// aliases gets two separate entries.
			viewFieldBuildInfo = findViewFieldBuildInfo (strOriginTableName,field.getSrcAlias());
			if (viewFieldBuildInfo == null)
			{
				//Instantiate the viewfieldbuild class
				viewFieldBuildInfo = new ViewFieldBuildInfo();
				//Set class parameters
				viewFieldBuildInfo.m_nNumRelations = 0;
				viewFieldBuildInfo.m_bObjIdInRelation = false;
				viewFieldBuildInfo.m_bCanOptimize = false;
				viewFieldBuildInfo.m_nTableId = nOriginTableId;
				viewFieldBuildInfo.m_strTableName = strOriginTableName;
				viewFieldBuildInfo.m_strTableAlias = field.getSrcAlias();
				originField = field.getOriginField(dict,true);
				// A field with no resolvable origin field is counted as a non-objid reference,
				// which keeps its table from being optimized.
				if (originField == null)
				{
					viewFieldBuildInfo.m_bObjIdField = false;
					viewFieldBuildInfo.m_bNonObjIdField = true;
				}
				else
				{
					if (originField.getName().compareToIgnoreCase("objid")==0)
					{
						viewFieldBuildInfo.m_bObjIdField = true;
						viewFieldBuildInfo.m_bNonObjIdField = false;
					}
					else
					{
						viewFieldBuildInfo.m_bObjIdField = false;
						viewFieldBuildInfo.m_bNonObjIdField = true;
					}
				}
				//Add the viewfieldbuild class to the array
				m_ViewFieldBuildArray.add(viewFieldBuildInfo);
			}
			else
			{ //Needs to mark that field on that side is used.
				originField = field.getOriginField(dict,true);
				if (originField == null)
					viewFieldBuildInfo.m_bNonObjIdField = true;
				else
				{
					if (originField.getName().compareToIgnoreCase("objid")==0)
						viewFieldBuildInfo.m_bObjIdField = true;
					else
						viewFieldBuildInfo.m_bNonObjIdField = true;
				}
			}//Done processing a field
		}//Done looping through fields

	}//Ends method analyzeForOptimization


	// ------------------------------------------------------------------------
	// METHOD setOptimizations
	// ------------------------------------------------------------------------
	/**
	 * This method configures the table to be optimized according to the
	 * information in the viewfieldbuild class.
	 *
	 * @param dict the datadictionary that contains this view table
	 */
	void setOptimizations(DataDictionary dict)
	{
		int nViewFieldBuildCount = 0;
		int nViewFieldBuildIdx = 0;
		ViewFieldBuildInfo viewFieldBuild = null;
		JoinBuildInfo joinBuildInfo = null;
		DataDictField field = null;
		DataDictJoin optimizedJoin = null;

		if (dict == null)
        	throw new CboError(145752277, "DataDictTable.setOptimizations",
        	                   new String[]{"dict is null"} );

		nViewFieldBuildCount = m_ViewFieldBuildArray.size();
		for (nViewFieldBuildIdx = 0; nViewFieldBuildIdx < nViewFieldBuildCount;
			nViewFieldBuildIdx++)
		{
			viewFieldBuild =
				(ViewFieldBuildInfo) m_ViewFieldBuildArray.get(nViewFieldBuildIdx);
			// Reset on every pass, so only tables that pass the checks below end up marked.
			viewFieldBuild.m_bCanOptimize = false;
			//Check if this viewfieldbuild contains only one occurrence, no nonobjid
			//references and at least one reference for optimization
			if (viewFieldBuild.m_nNumRelations == 1
				&& viewFieldBuild.m_bNonObjIdField == false
				&& viewFieldBuild.m_bObjIdInRelation)
			{
				//Find the joinbuildinfo associated with the relation
				joinBuildInfo = findRelationToOptimize (viewFieldBuild.m_nTableId,
					viewFieldBuild.m_strTableAlias);
				// A matching join is skipped if it is marked to prevent optimization or has
				// relationship type 5. The table entry then stays non-optimizable.
				if (joinBuildInfo == null
					|| joinBuildInfo.m_bPreventOptimization
					|| joinBuildInfo.m_nRelationshipType == 5)
					continue;

				//Note this join can be optimized
				joinBuildInfo.m_bCanOptimize = true;
				viewFieldBuild.m_bCanOptimize = true;
				//Note that this Join and table can be optimized
				optimizedJoin = joinBuildInfo.m_Join;
				(optimizedJoin).setStatusFlag(0,2);
				(optimizedJoin).setStatusFlag(0,8);
				this.setStatusFlag(0,2);
				this.setStatusFlag(0,11);
				this.setStatusFlag(1,8);

				//Loop through the fields to find references which can be optimized
				field = findFieldToOptimize (dict,viewFieldBuild.m_nTableId,
					viewFieldBuild.m_strTableAlias);
				// This loop has no other exit, so findFieldToOptimize must stop returning a field
				// once it has been flagged and redirected below. Each pass asks again with the
				// same table id and alias rather than advancing an index.
				while (field != null)
				{
					//Note which field can be optimized and which join it should be
					//using.
					field.setStatusFlag(0,2);
					field.setStatusFlag(0,8);
					// The field is pointed at the foreign alias and table of the optimized join,
					// so its value no longer comes through the table being optimized.
					field.setOptimizedAlias(joinBuildInfo.m_strForeignTableAlias);
					field.setOptimizedOriginTableId(joinBuildInfo.m_nForeignTableId);

	                // For an exclusive relation, the origin field id and name come from the join's
	                // relation. Otherwise the foreign relation id is used, and the exclusive name
	                // is set to empty so that no earlier value remains.
	                if (joinBuildInfo.m_bIsExclusive)
					{
	                    field.setOptimizedOriginFieldId(optimizedJoin.getRel(dict).getId()); 
	                    field.setOptimizedExclusiveFieldName(optimizedJoin.getRel(dict).getPhysRelName());
	                }
	                else
					{
	                    field.setOptimizedOriginFieldId(joinBuildInfo.m_nForeignRelationId);
	                    field.setOptimizedExclusiveFieldName("");
	                }

					field = findFieldToOptimize (dict,viewFieldBuild.m_nTableId,
						viewFieldBuild.m_strTableAlias);
				}//Done looping through the fields to optimize
			}//Done checking if a table is optimizable
		}//Done looping through the viewfieldbuild entries
	} 

    /**
     * Turns one DataDictJoin into entries in m_JoinBuildArray: one for a cross join, two for a
     * relation of type 5, two for an exclusive relation and one otherwise. Null arguments, or a
     * table or relation that cannot be resolved, throw CboError.
     */
    void addJoinBuildInfo( DataDictionary dict
                         , DataDictJoin   join
                         )
    {
        String            strTraceContext    = "DataDictTable.addJoinBuildInfo";

        if (dict == null)
        {
            throw new CboError( strTraceContext, 145752597, "" );
        }
        if (join == null)
        {
            throw new CboError( strTraceContext, 145752598, "" );
        }

        int               nRelationshipType  = -10;
        int               nTableId           = join.getObjType();
        DataDictTable     table              = dict.findTable( nTableId, true );
        if (table == null)
        {
            throw new CboError( 145752599, strTraceContext, new String[] { "" + nTableId } );
        }

        DataDictRelation  relation           = null;
        DataDictRelation  invRelation        = null;
        DataDictTable     invTable           = null;
        String            strInvTableName    = "";

        /* a cross join has no relation to follow */
        if (join.getJoinFlag() == 3)
        {
            // Only the primary side is filled. The foreign side keeps id -10 and empty names, and
            // the entry starts with resolved type 4.
            JoinBuildInfo crossJoinInfo = new JoinBuildInfo();
            crossJoinInfo.setJoinTypes( join, -10, join.getJoinFlag(), 4, false, true );
            crossJoinInfo.setJoinRelations( table.getName(), join.getObjType(), join.getPrimaryAlias(), -10, ""
                                          , false, "", -10, "", -10, "", false );
            m_JoinBuildArray.add( crossJoinInfo );
            return;
        }

        relation = join.getRelBySerialSearch( dict );
        if (relation == null)
        {
            throw new CboError( 145752277, strTraceContext, new String[] { "relation is null" } );
        }
        invRelation = relation.getInverse( dict, true );
        if (invRelation == null)
        {
            throw new CboError( 145752277, strTraceContext, new String[] { "invRelation is null" } );
        }
        strInvTableName = relation.getInverseTableName();
        invTable = dict.findTable( strInvTableName, true );
        if (invTable == null)
        {
            throw new CboError( 145752277, strTraceContext, new String[] { "invTable is null" } );
        }

        nRelationshipType = relation.getRelType();
        if (nRelationshipType == 5)
        {
            /* a many-to-many relation is joined in two steps through its MTM table */
            JoinBuildInfo MTMLeftJoinInfo  = new JoinBuildInfo();
            JoinBuildInfo MTMRightJoinInfo = new JoinBuildInfo();
            String        strMTMName       = getDbmsMTMNameStr( dict, relation );

            // Join flags 1 and 2 are only traced as SEVERE here. Both MTM halves are still built
            // with defined join type 0 below, and the method carries on.
            if ((join.getJoinFlag() == 1) || (join.getJoinFlag() == 2))
            {
                String   strTableName   = getName();
                int      nJoinTable     = join.getObjType();
                int      nJoinRelation  = join.getRelId();
                String   strErrFormat   = ClfyResource.getString( UtlMisc.getResourceIdFromMsgID( 145752596 ) );
                String[] strArr         = { strTableName, "" + nJoinTable, "" + nJoinRelation };
                String   strErr         = MessageFormat.format( strErrFormat, strArr );
                dict.getDataDictCompnt().schemaTrace( SeverityLevel.SEVERE, strTraceContext, "Creating", strTableName
                                                    , "View", nTableId, "", "", strErr );
            }

            MTMLeftJoinInfo.setJoinTypes( join, 5, 0, -10, false, join.isFlagSet( DataDictJoin.JOIN_FLAGS_DO_NOT_OPTIMIZE ) );
            MTMRightJoinInfo.setJoinTypes( join, 5, 0, -10, false, join.isFlagSet( DataDictJoin.JOIN_FLAGS_DO_NOT_OPTIMIZE ) );

            // The side with the lower table id always goes in the left half. With this table at id
            // 12 and the inverse table at 30, the left half joins table 12 by objid to the MTM
            // table; with 30 and 12 the inverse table comes first. Equal ids take this branch.
            if (nTableId <= invTable.getId())
            {
                MTMLeftJoinInfo.setJoinRelations( table.getName(), nTableId, join.getForeignAlias(), 0, "objid", false
                                                , strMTMName, -10, "", join.getRelId(), relation.getName(), true );
                MTMRightJoinInfo.setJoinRelations( strMTMName, -10, "", -10, invRelation.getName(), true
                                                 , strInvTableName, invTable.getId(), join.getPrimaryAlias()
                                                 , invRelation.getId(), "objid", false );
            }
            else
            {
                MTMLeftJoinInfo.setJoinRelations( strInvTableName, invTable.getId(), join.getPrimaryAlias()
                                                , invRelation.getId(), "objid", false, strMTMName, -10, "", -10
                                                , invRelation.getName(), true );
                MTMRightJoinInfo.setJoinRelations( strMTMName, -10, "", join.getRelId(), relation.getName(), true
                                                 , table.getName(), nTableId, join.getForeignAlias(), 0, "objid"
                                                 , false );
            }

            /* on DB2 the right half goes first when only it links to an earlier join */
            boolean bSwapJoin = false;
            // The existing joins are scanned in order, and the first one sharing a table with
            // either MTM half decides. An entry matching both halves counts as left. With no match
            // at all the order stays left then right.
            if (dict.getDataDictCompnt().isDb2())
            {
                JoinBuildInfo compJoinBuildInfo = null;
                boolean       bFoundLeft        = false;
                boolean       bFoundRight       = false;
                int           nJoinBuildIdx     = -1;
                int           nJoinBuildCnt     = -1;

                nJoinBuildCnt = m_JoinBuildArray.size();
                for ( nJoinBuildIdx = 0; nJoinBuildIdx < nJoinBuildCnt; nJoinBuildIdx++ )
                {
                    compJoinBuildInfo = (JoinBuildInfo) m_JoinBuildArray.get( nJoinBuildIdx );

                    // A table matches only when name and alias agree ignoring case and the ids are
                    // equal, on either side of the existing entry. The MTM side carries id -10 and
                    // an empty alias, so it only matches another entry built for the same MTM
                    // name.
                    if (  (  (compJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase( MTMLeftJoinInfo.m_strPrimaryTableName ) == 0)
                          && (compJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase( MTMLeftJoinInfo.m_strPrimaryTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nPrimaryTableId == MTMLeftJoinInfo.m_nPrimaryTableId) )
                       || (  (compJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase( MTMLeftJoinInfo.m_strPrimaryTableName ) == 0)
                          && (compJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase( MTMLeftJoinInfo.m_strPrimaryTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nForeignTableId == MTMLeftJoinInfo.m_nPrimaryTableId) )
                       || (  (compJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase( MTMLeftJoinInfo.m_strForeignTableName ) == 0)
                          && (compJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase( MTMLeftJoinInfo.m_strForeignTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nPrimaryTableId == MTMLeftJoinInfo.m_nForeignTableId) )
                       || (  (compJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase( MTMLeftJoinInfo.m_strForeignTableName ) == 0)
                          && (compJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase( MTMLeftJoinInfo.m_strForeignTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nForeignTableId == MTMLeftJoinInfo.m_nForeignTableId) )
                       )
                    {
                        bFoundLeft = true;
                        break;
                    }

                    if (  (  (compJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase( MTMRightJoinInfo.m_strPrimaryTableName ) == 0)
                          && (compJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase( MTMRightJoinInfo.m_strPrimaryTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nPrimaryTableId == MTMRightJoinInfo.m_nPrimaryTableId) )
                       || (  (compJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase( MTMRightJoinInfo.m_strPrimaryTableName ) == 0)
                          && (compJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase( MTMRightJoinInfo.m_strPrimaryTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nForeignTableId == MTMRightJoinInfo.m_nPrimaryTableId) )
                       || (  (compJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase( MTMRightJoinInfo.m_strForeignTableName ) == 0)
                          && (compJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase( MTMRightJoinInfo.m_strForeignTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nPrimaryTableId == MTMRightJoinInfo.m_nForeignTableId) )
                       || (  (compJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase( MTMRightJoinInfo.m_strForeignTableName ) == 0)
                          && (compJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase( MTMRightJoinInfo.m_strForeignTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nForeignTableId == MTMRightJoinInfo.m_nForeignTableId) )
                       )
                    {
                        bFoundRight = true;
                        break;
                    }
                }

                if (!bFoundLeft && bFoundRight)
                {
                    bSwapJoin = true;
                }
            }

            if (bSwapJoin)
            {
                // Array order decides which half sequenceJoins tries first.
                m_JoinBuildArray.add( MTMRightJoinInfo );
                m_JoinBuildArray.add( MTMLeftJoinInfo );
            }
            else
            {
                m_JoinBuildArray.add( MTMLeftJoinInfo );
                m_JoinBuildArray.add( MTMRightJoinInfo );
            }
        }
        else
        {
            JoinBuildInfo regularJoinInfo   = new JoinBuildInfo();
            int           nDefinedJoinType  = join.getJoinFlag();

            regularJoinInfo.setJoinTypes( join, nRelationshipType, nDefinedJoinType, -10, relation.isFlagSet( 1 )
                                        , join.isFlagSet( DataDictJoin.JOIN_FLAGS_DO_NOT_OPTIMIZE ) );

            // For relation types other than 1 and 4 the inverse table is the primary side and this
            // relation joins on the foreign side. For 1 and 4 the joined table is primary and the
            // inverse relation is used.
            if ((nRelationshipType != 1) && (nRelationshipType != 4))
            {
                regularJoinInfo.setJoinRelations( strInvTableName, invTable.getId(), join.getPrimaryAlias(), 0, "objid"
                                                , false, table.getName(), nTableId, join.getForeignAlias()
                                                , join.getRelId(), relation.getName(), false );
            }
            else
            {
                regularJoinInfo.setJoinRelations( table.getName(), nTableId, join.getPrimaryAlias(), 0, "objid", false
                                                , strInvTableName, invTable.getId(), join.getForeignAlias()
                                                , invRelation.getId(), invRelation.getName(), false );
            }

            // m_bIsExclusive is read after setJoinTypes, which was passed relation flag 1. The
            // regular entry then takes this relation's id and physical name on its foreign side,
            // and the focus-field entry is appended right after it, so the two stay adjacent.
            if (regularJoinInfo.m_bIsExclusive)
            {
                /* an exclusive relation needs a second join on its focus field */
                regularJoinInfo.m_nForeignRelationId     = relation.getId();
                regularJoinInfo.m_strForeignRelationName = relation.getPhysRelName();
                m_JoinBuildArray.add( regularJoinInfo );

                JoinBuildInfo exclusiveJoinInfo = new JoinBuildInfo();
                // Resolved type 8 with m_bCanOptimize off means sequencing places this entry only
                // through a previous link, unless the status flag check in sequenceJoins turns it
                // optimizable. Only the foreign table id is set on its foreign side.
                exclusiveJoinInfo.setJoinTypes( join, 3, 0, 8, true, join.isFlagSet( DataDictJoin.JOIN_FLAGS_DO_NOT_OPTIMIZE ) );
                exclusiveJoinInfo.m_bCanOptimize = false;
                exclusiveJoinInfo.setJoinRelations( regularJoinInfo.m_strForeignTableName
                                                  , regularJoinInfo.m_nForeignTableId
                                                  , regularJoinInfo.m_strForeignTableAlias, -10
                                                  , relation.getFocusFieldName(), false, "", invTable.getId(), ""
                                                  , -10, "", false );
                m_JoinBuildArray.add( exclusiveJoinInfo );
            }
            else
            {
                m_JoinBuildArray.add( regularJoinInfo );
            }
        }
    }

    /**
     * Orders m_JoinBuildArray into m_SequencedJoinArray behind a FROM entry, so each
     * non-optimizable join follows something it links to, and adds cross joins for unjoined
     * projected fields. Throws 145752576 if a join cannot be placed or nothing can be selected.
     */
    void sequenceJoins( boolean bForceDbmsCheck )
    {
        String            strMethod          = "DataDictTable.sequenceJoins";
        int               nProcessedThisLoop = 0;
        boolean           bHaveFromClause    = false;
        int               nJoinBuildCount    = 0;
        int               nJoinBuildIdx      = 0;
        int               nJoinProcessed     = 0;
        int               nUnProcessed       = 0;
        int               nJustAddedAsAndCount = 0;
        int               nViewFieldBuildCount = 0;
        int               nViewFieldBuildIdx = 0;
        JoinBuildInfo     joinBuildInfo      = null;
        JoinBuildInfo     fromBuildInfo      = null;
        JoinBuildInfo     sequencedJoin      = null;
        ViewFieldBuildInfo  viewFieldBuild   = null;

        // this boolean controls the insertion of backwards foreign key cross joins
        boolean bBackRevAdded = true;
        int     nX_ViewFieldBuildCount = 0;
        int     nX_ViewFieldBuildIdx = 0;
        ViewFieldBuildInfo    X_ViewFieldBuild = null;

        int     nX_JoinBuildCount = 0;
        int     nX_JoinBuildIdx = 0;
        JoinBuildInfo X_JoinBuildInfo = null;

        // Each outer pass re-reads the join count, so entries appended while checking projected
        // fields are sequenced too. Processed flags, nJoinProcessed and bHaveFromClause carry over
        // between passes, so only entries still unprocessed are placed and no second FROM entry is
        // built.
        while( bBackRevAdded )
        {
            bBackRevAdded = false;
            nJoinBuildCount = m_JoinBuildArray.size();
            nProcessedThisLoop = 1;

            // A pass that places nothing ends this loop. Joins that never link to anything already
            // sequenced then stay unprocessed and raise error 145752576 below, rather than looping
            // forever.
            while ( ( nJoinProcessed < nJoinBuildCount )
                    &&
                    ( nProcessedThisLoop > 0 )
                  ) 
            {
                nProcessedThisLoop = 0;
                for ( nJoinBuildIdx = 0; nJoinBuildIdx < nJoinBuildCount; nJoinBuildIdx++ ) 
                {
                    joinBuildInfo = (JoinBuildInfo) m_JoinBuildArray.get( nJoinBuildIdx );
                    if (joinBuildInfo == null) 
                    {
                        throw new CboError( 145752277, strMethod, new String[] { "joinBuildInfo is null" });
                    }
                    if ( ! joinBuildInfo.m_bProcessed ) 
                    {
                        if ( ! bHaveFromClause ) 
                        {
                            /* using new creates a new object */
                            fromBuildInfo = new JoinBuildInfo();
                            // The first unprocessed entry in array order supplies the FROM clause.
                            // The FROM entry is a separate object and is placed before any join.
                            buildFromClause( fromBuildInfo
                                           , joinBuildInfo
                                           );
                            m_SequencedJoinArray.add( fromBuildInfo );
                            fromBuildInfo.m_bProcessed = true;
                            bHaveFromClause = true;
                            // A cross join found first is marked processed here without touching
                            // nJoinProcessed; whichever branch below handles it counts it once. It
                            // is appended here only when a following entry exists that is not
                            // itself a cross join, after taking that entry's primary side.
                            if (joinBuildInfo.m_nDefinedJoinType == 3)
                            {
                                JoinBuildInfo checkCrossJoinBuildInfo = null;
                                int nCrossJoinTargetIdx  = 0;
                                joinBuildInfo.m_nResolvedJoinType = 4;
                                joinBuildInfo.m_bProcessed = true;
                                // need to take a look at the next entry in the pre-sequenced array
                                nCrossJoinTargetIdx = nJoinBuildIdx + 1;
                                // When the cross join is the last entry, or the next one is also a
                                // cross join, it keeps its own primary side and is not appended
                                // here.
                                if (nCrossJoinTargetIdx != nJoinBuildCount )
                                {
                                    checkCrossJoinBuildInfo = (JoinBuildInfo) m_JoinBuildArray.get( nCrossJoinTargetIdx );
                                    // the next entry is not a cross join itself
                                    if ( checkCrossJoinBuildInfo.m_nDefinedJoinType != 3)
                                    {
                                        // copy the primary side of the next entry over to this entry
                                        joinBuildInfo.setJoinNames( checkCrossJoinBuildInfo.m_strPrimaryTableName
                                                                  , checkCrossJoinBuildInfo.m_strPrimaryTableAlias
                                                                  , checkCrossJoinBuildInfo.m_bIgnorePrimaryTablePrefix );
                                        joinBuildInfo.m_strPrimaryTableName =           
                                                                    checkCrossJoinBuildInfo.m_strPrimaryTableName; 
                                        joinBuildInfo.m_strPrimaryTableAlias =             
                                                                    checkCrossJoinBuildInfo.m_strPrimaryTableAlias;
                                        joinBuildInfo.m_bIgnorePrimaryTablePrefix = 
                                                            checkCrossJoinBuildInfo.m_bIgnorePrimaryTablePrefix;
                                        joinBuildInfo.m_nPrimaryTableId =              
                                                                    checkCrossJoinBuildInfo.m_nPrimaryTableId;
                                        joinBuildInfo.m_nResolvedJoinType = 4;
                                        m_SequencedJoinArray.add( joinBuildInfo );
                                    }
                                }
                            }
                        }
                        // Optimizable entries are placed in array order without needing a link to
                        // earlier joins. The scan then continues instead of restarting.
                        if ( joinBuildInfo.m_bCanOptimize ) 
                        {
                            m_SequencedJoinArray.add( joinBuildInfo );

                            if ( joinBuildInfo.m_nResolvedJoinType != 8 )
                            {
                                // Defined to resolved join type: 0 becomes 1, 1 becomes 3, 2 stays
                                // 2, anything else becomes 0. Entries already resolved as 8 keep
                                // 8.
                                switch (joinBuildInfo.m_nDefinedJoinType) 
                                {
                                    case 0:  joinBuildInfo.m_nResolvedJoinType = 1;
                                             break;
                                    case 1:  joinBuildInfo.m_nResolvedJoinType = 3;
                                             break;
                                    case 2:  joinBuildInfo.m_nResolvedJoinType = 2;
                                             break;
                                    default: joinBuildInfo.m_nResolvedJoinType = 0;
                                             break;
                                }
                            }
                            joinBuildInfo.m_bProcessed = true;
                            nJoinProcessed++;
                            nProcessedThisLoop++;
                        }
                        else 
                        {
                            // an exclusive join may still be optimized
                            if (joinBuildInfo.m_nResolvedJoinType == 8)
                            {
                                // An exclusive entry whose join has status flag (0, 2) becomes
                                // optimizable. If no link places it now, a later pass places it
                                // through the branch above.
                                if (joinBuildInfo.m_Join.isStatusFlagSet(0, 2))
                                {
                                    joinBuildInfo.m_bCanOptimize = true;
                                }
                            }
                            if (!joinBuildInfo.m_bProcessed) 
                            {
                                // A non-optimizable entry needs at least one link to something
                                // already sequenced before it can be placed.
                                if ( bHaveOnePreviousLink( joinBuildInfo ) ) 
                                {
                                    joinBuildInfo.m_bProcessed = true;
                                    m_SequencedJoinArray.add( joinBuildInfo );
                                }
                            }
                            if ( joinBuildInfo.m_bProcessed ) 
                            {
                                nJustAddedAsAndCount = nHaveBothPreviousLinks();
                                nJoinProcessed += (1 + nJustAddedAsAndCount);
                                nProcessedThisLoop += (1 + nJustAddedAsAndCount);
                                // Scanning restarts from index 0 after a linked entry, so earlier
                                // entries skipped for lack of a link get another try against it.
                                // The nHaveBothPreviousLinks result counts as processed on top of
                                // this entry.
                                break;
                            }
                        }
                    }
                }
            }

            // a projected field whose table is not in the sequenced joins forces a cross join
            nX_ViewFieldBuildCount = m_ViewFieldBuildArray.size();
            // The check runs only with two or more projected fields, so a single field never
            // forces a cross join here.
            if (nX_ViewFieldBuildCount > 1)
            {
                for (nX_ViewFieldBuildIdx  = 0; 
                     nX_ViewFieldBuildIdx   < nX_ViewFieldBuildCount;
                     nX_ViewFieldBuildIdx++
                    )  
                {
                    X_ViewFieldBuild = (DataDictTable.ViewFieldBuildInfo) m_ViewFieldBuildArray.get( nX_ViewFieldBuildIdx );
                    if (X_ViewFieldBuild == null) 
                    {
                        throw new CboError( 145752277, strMethod, new String[] { "X_ViewFieldBuild is null" });
                    }

                    if ( ! X_ViewFieldBuild.m_bCanOptimize ) 
                    {
                        nX_JoinBuildCount = m_SequencedJoinArray.size();

                        for ( nX_JoinBuildIdx = 0; nX_JoinBuildIdx < nX_JoinBuildCount; nX_JoinBuildIdx++ ) 
                        {
                            X_JoinBuildInfo = (JoinBuildInfo) m_SequencedJoinArray.get( nX_JoinBuildIdx );
                            if (X_JoinBuildInfo == null) 
                            {
                                throw new CboError( 145752277, strMethod, new String[] { "X_JoinBuildInfo is null" });
                            }

                            if ( X_JoinBuildInfo.m_bProcessed) 
                            {
                                // Only processed, non-optimizable sequenced entries count as
                                // covering a field's table. Id, name and alias must all match on
                                // one side.
                                if (!X_JoinBuildInfo.m_bCanOptimize )
                                {
                                    if (  (X_JoinBuildInfo.m_nPrimaryTableId == X_ViewFieldBuild.m_nTableId) &&
                                          (X_JoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase( X_ViewFieldBuild.m_strTableName ) == 0) &&
                                          (X_JoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase( X_ViewFieldBuild.m_strTableAlias ) == 0)
                                       )
                                    {
                                        break;
                                    }
                                    else
                                    if (  (X_JoinBuildInfo.m_nForeignTableId == X_ViewFieldBuild.m_nTableId) &&
                                          (X_JoinBuildInfo.m_strForeignTableName.compareToIgnoreCase( X_ViewFieldBuild.m_strTableName ) == 0) &&
                                          (X_JoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase( X_ViewFieldBuild.m_strTableAlias ) == 0)
                                       )
                                    {
                                        break;
                                    }
                                }
                            }
                        }
                        // The search ran to the end without a break, so no sequenced entry covers
                        // this field's table.
                        if ( nX_JoinBuildIdx == nX_JoinBuildCount ) /* Didn't find in sequenced join array  */
                        {
                            // Fields with zero or one relation get a cross join and restart the
                            // whole sequencing. A field with more relations gets none. At most one
                            // cross join is added per outer pass.
                            if (X_ViewFieldBuild.m_nNumRelations == 0)
                            {
                                addOldVersionCrossJoin( X_ViewFieldBuild , nX_JoinBuildCount );
                                // it's in, so the whole thing has to be looked over again
                                bBackRevAdded = true;
                                break;
                            } 
                            else
                            if (X_ViewFieldBuild.m_nNumRelations == 1)
                            {
                                addOldVersionCrossJoin( X_ViewFieldBuild , nX_JoinBuildCount);
                                bBackRevAdded = true;
                                break;
                            } 
                            // else if >1,   don't do anything
                        }
                    }
                }
            }
        }


        // nJoinBuildCount is the size seen at the start of the last outer pass, so every entry up
        // to then must have been counted exactly once.
        if ( nJoinBuildCount != nJoinProcessed ) 
        {
            throw new CboError( 145752576, strMethod, new String[] { getName() } );
        }

        /* make sure all joins have been processed */
        for ( nJoinBuildIdx = 0; nJoinBuildIdx < nJoinBuildCount; nJoinBuildIdx++ ) 
        {
            // The count includes entries reported by nHaveBothPreviousLinks, so each entry's own
            // flag is checked as well.
            joinBuildInfo = (JoinBuildInfo) m_JoinBuildArray.get( nJoinBuildIdx );
            if ( ! joinBuildInfo.m_bProcessed) 
            {
                throw new CboError( 145752576, strMethod, new String[] { getName()   });
            }
        }
        

        /* without any join, the from clause is built from the projected fields' tables */
        if (!bHaveFromClause)
        {
            // Each non-optimizable projected field whose table id and alias have no sequenced join
            // gets its own FROM entry. Setting bHaveFromClause inside the loop does not stop it.
            nUnProcessed = 0;
            nViewFieldBuildCount = m_ViewFieldBuildArray.size();
            for (nViewFieldBuildIdx  = 0; 
                 (nViewFieldBuildIdx   < nViewFieldBuildCount);
                 nViewFieldBuildIdx++
                )
            {
                viewFieldBuild = (ViewFieldBuildInfo) m_ViewFieldBuildArray.get( nViewFieldBuildIdx );
                if ( ! viewFieldBuild.m_bCanOptimize ) 
                {
                    sequencedJoin = findJoinForTable( viewFieldBuild.m_nTableId 
                                                    , viewFieldBuild.m_strTableAlias 
                                                    );
                    if ( sequencedJoin == null ) 
                    {
                        nUnProcessed++;
                        bHaveFromClause = true;
                        fromBuildInfo =  new JoinBuildInfo();
                        joinBuildInfo =  new JoinBuildInfo();

                        joinBuildInfo.m_strPrimaryTableName  = viewFieldBuild.m_strTableName;
                        joinBuildInfo.m_strPrimaryTableAlias = viewFieldBuild.m_strTableAlias;
                        joinBuildInfo.m_bIgnorePrimaryTablePrefix = false;
                        joinBuildInfo.m_nPrimaryTableId      = viewFieldBuild.m_nTableId;

                        buildFromClause( fromBuildInfo
                                       , joinBuildInfo 
                                       );

                        fromBuildInfo.m_bProcessed = true;
                        m_SequencedJoinArray.add( fromBuildInfo );
                    }
                }
            }
        }

        // Two or more unjoined tables are rejected. Fields on tables A and B with no join give
        // nUnProcessed 2 and error 145752576, even though both FROM entries were already appended.
        if (nUnProcessed > 1)
        {
                throw new CboError( 145752576, strMethod, new String[] { getName()   });

        }


        // nViewFieldBuildCount is only filled when there were no joins, so this fires only when
        // the table has neither joins nor projected fields.
        if ((nJoinBuildCount == 0) && (nViewFieldBuildCount == 0))
        {
                throw new CboError( 145752576, strMethod, new String[] { getName()   });
        }
    }

    //======================
    // nHaveBothPreviousLinks()
    //  Checks each unprocessed join for both its primary and its foreign
    //  table being linked by an already sequenced join.
    //  Sets JoinBuildInfo.m_nResolvedJoinType for each such join,
    //  adds the join to m_SequencedJoinArray and sets the
    //  JoinBuildInfo.m_bProcessed flag.
    //  Returns the number of joins found.
    //======================
    int nHaveBothPreviousLinks()
    {
        int nNumFound = 0;
        boolean bFoundPrimary = false;
        boolean bFoundForeign = false;
        int nSequencedJoinCount = 0;
        int nSequencedJoinIdx = 0;
        int nJoinBuildCount = 0;
        int nJoinBuildIdx = 0;
        JoinBuildInfo sequencedJoinBuildInfo = null;
        JoinBuildInfo joinBuildInfo = null;

        nJoinBuildCount = m_JoinBuildArray.size();
        for(nJoinBuildIdx = 0; nJoinBuildIdx < nJoinBuildCount; nJoinBuildIdx++) {
            joinBuildInfo = (JoinBuildInfo)m_JoinBuildArray.get(nJoinBuildIdx);
            if (joinBuildInfo == null) {
                throw new CboError(
                    145752277, "DataDictTable.nHaveBothPreviousLinks"
                    , new String[] {"joinBuildInfo is null"});
            }

            if (joinBuildInfo.m_bProcessed
            || joinBuildInfo.m_bCanOptimize
            || joinBuildInfo.m_nDefinedJoinType != 0 )
                continue;
            // The flags are reset per join but not per sequenced join, so the primary side and the
            // foreign side may be matched by two different sequenced joins.
            bFoundPrimary = false;
            bFoundForeign = false;
            // The size is read again for every join, so a join sequenced earlier in this pass can
            // already serve as a link for a later join.
            nSequencedJoinCount = m_SequencedJoinArray.size();
            for(nSequencedJoinIdx = 0; nSequencedJoinIdx < nSequencedJoinCount; nSequencedJoinIdx++) {
                sequencedJoinBuildInfo = (JoinBuildInfo)m_SequencedJoinArray.get(nSequencedJoinIdx);
                // Sequenced joins with resolved type 6, 7 or 8, or marked optimizable, are never
                // counted as links.
                if (sequencedJoinBuildInfo.m_nResolvedJoinType == 6
                ||  sequencedJoinBuildInfo.m_nResolvedJoinType == 7
                ||  sequencedJoinBuildInfo.m_nResolvedJoinType == 8
                ||  sequencedJoinBuildInfo.m_bCanOptimize)
                    continue;
                // && binds tighter than ||, so each group of three tests is one alternative: the
                // join's primary table matches either side of the sequenced join by name, alias
                // and id.
                if ( sequencedJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableName) == 0
                  && sequencedJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableAlias) == 0
                  && sequencedJoinBuildInfo.m_nPrimaryTableId == joinBuildInfo.m_nPrimaryTableId
                || sequencedJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableName) == 0
                  && sequencedJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableAlias) == 0
                  && sequencedJoinBuildInfo.m_nForeignTableId == joinBuildInfo.m_nPrimaryTableId ) {
                    bFoundPrimary = true;
                }
                if ( sequencedJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase(joinBuildInfo.m_strForeignTableName) == 0
                  && sequencedJoinBuildInfo.m_nForeignTableId == joinBuildInfo.m_nForeignTableId
                  && sequencedJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase(joinBuildInfo.m_strForeignTableAlias) == 0
                || sequencedJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase(joinBuildInfo.m_strForeignTableName) == 0
                  && sequencedJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase(joinBuildInfo.m_strForeignTableAlias) == 0
                  && sequencedJoinBuildInfo.m_nPrimaryTableId == joinBuildInfo.m_nForeignTableId ) {
                    bFoundForeign = true;
                }
                if (bFoundPrimary && bFoundForeign) {
                    // both prev links found
                    joinBuildInfo.m_nResolvedJoinType = 6;
                    m_SequencedJoinArray.add(joinBuildInfo);
                    joinBuildInfo.m_bProcessed = true;
                    nNumFound++;
                    // Breaking here is required: the loop bound was read before the add, and
                    // without the break the join could match itself.
                    break;      // no need to look for another join
                }
            }
            // try the next join
        }
        return nNumFound;
    }

    //======================
    // bHaveOnePreviousLink()
    //  Look for just one join link
    //      Sets the resolved join type based on which side is linked
    //======================
    boolean bHaveOnePreviousLink(JoinBuildInfo joinBuildInfo)
    {
        if(joinBuildInfo == null) {
            throw new CboError(
                145752277, "DataDictTable.bHaveOnePreviousLink"
                , new String[] {"joinBuildInfo is null"});
        }

        boolean bFound = false;
        boolean bPrimaryOnLeft = true;
        int nSequencedJoinCount = 0;
        int nSequencedJoinIdx = 0;
        JoinBuildInfo sequencedJoinBuildInfo = null;

        // Defined type 3 resolves at once to type 4 with the primary table as the join name,
        // without looking at the sequenced joins.
        if(joinBuildInfo.m_nDefinedJoinType == 3) {
            joinBuildInfo.m_nResolvedJoinType = 4;
            joinBuildInfo.setJoinNames(joinBuildInfo.m_strPrimaryTableName,
                joinBuildInfo.m_strPrimaryTableAlias,
                joinBuildInfo.m_bIgnorePrimaryTablePrefix);
            bFound = true;
            return bFound;
        }

        nSequencedJoinCount = m_SequencedJoinArray.size();
        for(nSequencedJoinIdx = 0; nSequencedJoinIdx < nSequencedJoinCount; nSequencedJoinIdx++) {
            sequencedJoinBuildInfo = (JoinBuildInfo)m_SequencedJoinArray.get(nSequencedJoinIdx);
            // The first matching sequenced join wins. The checks run primary-primary,
            // foreign-primary, primary-foreign, then foreign-foreign, so this order decides which
            // side is kept when both match.
            if (sequencedJoinBuildInfo.m_bCanOptimize) continue;
            if( sequencedJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableName) == 0
             && sequencedJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableAlias) == 0
             && sequencedJoinBuildInfo.m_nPrimaryTableId == joinBuildInfo.m_nPrimaryTableId) {
                // found one link, keep foreign table name in join
                joinBuildInfo.setJoinNames(joinBuildInfo.m_strForeignTableName,
                    joinBuildInfo.m_strForeignTableAlias,
                    joinBuildInfo.m_bIgnoreForeignTablePrefix);
                bPrimaryOnLeft = true;
                bFound = true;
                break;
            }
            if(sequencedJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableName) == 0
             && sequencedJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableAlias) == 0
             && sequencedJoinBuildInfo.m_nForeignTableId == joinBuildInfo.m_nPrimaryTableId) {
                // found one link, keep foreign table name in join
                joinBuildInfo.setJoinNames(joinBuildInfo.m_strForeignTableName,
                    joinBuildInfo.m_strForeignTableAlias,
                    joinBuildInfo.m_bIgnoreForeignTablePrefix);
                bPrimaryOnLeft = true;
                bFound = true;
                break;
            }
            // Here the foreign side is the one already linked, so the primary table becomes the
            // join name and the direction is recorded as reversed.
            if(sequencedJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase(joinBuildInfo.m_strForeignTableName) == 0
             && sequencedJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase(joinBuildInfo.m_strForeignTableAlias) == 0
             && sequencedJoinBuildInfo.m_nPrimaryTableId == joinBuildInfo.m_nForeignTableId) {
                 // found one link, switch primary and foreign tables
                joinBuildInfo.setJoinNames(joinBuildInfo.m_strPrimaryTableName,
                    joinBuildInfo.m_strPrimaryTableAlias,
                    joinBuildInfo.m_bIgnorePrimaryTablePrefix);
                bPrimaryOnLeft = false;
                bFound = true;
                break;
            }
            if(sequencedJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase(joinBuildInfo.m_strForeignTableName) == 0
             && sequencedJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase(joinBuildInfo.m_strForeignTableAlias) == 0
             && sequencedJoinBuildInfo.m_nForeignTableId == joinBuildInfo.m_nForeignTableId) {
                 // found one link, switch primary and foreign tables
                joinBuildInfo.setJoinNames(joinBuildInfo.m_strPrimaryTableName,
                    joinBuildInfo.m_strPrimaryTableAlias,
                    joinBuildInfo.m_bIgnorePrimaryTablePrefix);
                bPrimaryOnLeft = false;
                bFound = true;
                break;
            }
        }

        // set the resolved join type from the defined type and the linked side
        if (joinBuildInfo.m_nResolvedJoinType != 8) {
            if(joinBuildInfo.m_nDefinedJoinType == 0) {
                joinBuildInfo.m_nResolvedJoinType = 1;
            }
            else if(joinBuildInfo.m_nDefinedJoinType == 3) {
                joinBuildInfo.m_nResolvedJoinType = 4;
            }
            else if(joinBuildInfo.m_nDefinedJoinType == 1) {
                // For defined types 1 and 2 the resolved type flips when the primary table is not
                // on the left. Type 1 gives 3 or 2, and type 2 gives 2 or 3.
                if (bPrimaryOnLeft) joinBuildInfo.m_nResolvedJoinType = 3;
                else                joinBuildInfo.m_nResolvedJoinType = 2;
            }
            else if(joinBuildInfo.m_nDefinedJoinType == 2) {
                if (bPrimaryOnLeft) joinBuildInfo.m_nResolvedJoinType = 2;
                else                joinBuildInfo.m_nResolvedJoinType = 3;
            }
        }
        return bFound;
    }

    //======================
    // buildFromClause()
    //  Put the proper table and table alias in the JoinBuildInfo
    //          object strings based on the given join
    //======================
    void buildFromClause(JoinBuildInfo fromBuildInfo, JoinBuildInfo joinBuildInfo)
    {
        if (fromBuildInfo == null || joinBuildInfo == null) {
            throw new CboError(
                145752277, "DataDictTable.buildFromClause"
                , new String[] {"input params are null"});
        }

        // The FROM entry is reset to resolved type 7 with no join and -10 placeholders before its
        // table is filled in.
        fromBuildInfo.setJoinTypes(null,
                -10,
                -10,
                7,
                false, false);
        // For an optimizable join the foreign table goes in the FROM clause and the primary table
        // is joined. Otherwise it is the other way round.
        if(joinBuildInfo.m_bCanOptimize) {
            fromBuildInfo.setJoinRelations(joinBuildInfo.m_strForeignTableName,
            joinBuildInfo.m_nForeignTableId,
            joinBuildInfo.m_strForeignTableAlias,
            -10, "", joinBuildInfo.m_bIgnoreForeignTablePrefix,
            "", -10, "",
            -10, "", false);
            fromBuildInfo.setJoinNames(joinBuildInfo.m_strForeignTableName,
            joinBuildInfo.m_strForeignTableAlias,
                joinBuildInfo.m_bIgnoreForeignTablePrefix);
            joinBuildInfo.setJoinNames(joinBuildInfo.m_strPrimaryTableName,
            joinBuildInfo.m_strPrimaryTableAlias,
                joinBuildInfo.m_bIgnorePrimaryTablePrefix);
        }
        else {
            fromBuildInfo.setJoinRelations(joinBuildInfo.m_strPrimaryTableName,
            joinBuildInfo.m_nPrimaryTableId,
            joinBuildInfo.m_strPrimaryTableAlias,
            -10, "", joinBuildInfo.m_bIgnorePrimaryTablePrefix,
            "", -10, "",
            -10, "", false);
            fromBuildInfo.setJoinNames(joinBuildInfo.m_strPrimaryTableName,
            joinBuildInfo.m_strPrimaryTableAlias,
                joinBuildInfo.m_bIgnorePrimaryTablePrefix);
            joinBuildInfo.setJoinNames(joinBuildInfo.m_strForeignTableName,
            joinBuildInfo.m_strForeignTableAlias,
                joinBuildInfo.m_bIgnoreForeignTablePrefix);
        }
        // These flags are cleared whatever the FROM entry held before, so it is never skipped as
        // processed or optimizable.
        fromBuildInfo.m_bCanOptimize = false;
        fromBuildInfo.m_bProcessed = false;
    }

    //======================
    // findJoinForTable()
    //  Find a JoinBuildInfo in the SequencedJoinArray that
    //      has a table id and alias equal to those being looked for
    //======================
    JoinBuildInfo findJoinForTable(int nTableId, String strTableAlias)
    {
        if (nTableId < 0) {
            throw new CboError(
                145752277, "DataDictTable.findJoinForTable"
                , new String[] {"nTableId < 0"});
        }

        int nSequencedJoinCount = 0;
        int nSequencedJoinIdx = 0;
        JoinBuildInfo sequencedJoin = null;

        nSequencedJoinCount = m_SequencedJoinArray.size();
        for(nSequencedJoinIdx = 0; nSequencedJoinIdx < nSequencedJoinCount; nSequencedJoinIdx++) {
            sequencedJoin = (JoinBuildInfo)m_SequencedJoinArray.get(nSequencedJoinIdx);
            // Returns the first non-optimizable sequenced join with the id and alias on either
            // side, or null. A null alias throws NullPointerException once a candidate is
            // compared.
            if(sequencedJoin.m_bCanOptimize)
                continue;
            if((sequencedJoin.m_nPrimaryTableId == nTableId
                 && sequencedJoin.m_strPrimaryTableAlias.compareToIgnoreCase(strTableAlias) == 0)
            || (sequencedJoin.m_nForeignTableId == nTableId
                 && sequencedJoin.m_strForeignTableAlias.compareToIgnoreCase(strTableAlias) == 0)) {
                break;
            }
        }

        // The index reaches the count only when the loop ended without a break, meaning nothing
        // matched.
        if(nSequencedJoinIdx == nSequencedJoinCount)
            sequencedJoin = null;
        return sequencedJoin;
    }

    //===========================
    // addOldVersionCrossJoin()
    //  Add an auto-generated cross join for the table of the given view field
    //===========================
    void addOldVersionCrossJoin(ViewFieldBuildInfo viewFieldBuild, int nJoinCount) {
        int nFlag = 0;

        // Bit 8 of the join flag follows the table's TABLE_FLAGS_BASELINE bit, and bit 1 follows
        // status flag (0, 7).
        if (isFlagSet(TABLE_FLAGS_BASELINE)) {
            nFlag |= 8;
        }

        if (isStatusFlagSet(0, 7)){
            nFlag |= 1;
        }

        // The cross join has only one table: the foreign id is -2 and the foreign alias is empty.
        DataDictJoin join = new DataDictJoin(viewFieldBuild.m_nTableId,
                           -2,
                           viewFieldBuild.m_strTableAlias,
                           "",
                           3,
                           "Auto-generated Cross Join",
                           nJoinCount,
                           nFlag,
                           this
                           );
        join.setStatusFlag(1, 7);
        join.setStatusFlag(0, 7);
        this.setStatusFlag(0, 11);
        this.setStatusFlag(1, 8);
        this.defineJoin(join);
        JoinBuildInfo crossJoinInfo;
        crossJoinInfo = new JoinBuildInfo();
        crossJoinInfo.setJoinTypes(join, -10,
        join.getJoinFlag(), 4, false,true);
        crossJoinInfo.setJoinRelations(viewFieldBuild.m_strTableName,
        viewFieldBuild.m_nTableId,
        viewFieldBuild.m_strTableAlias,
        -10, "", false,
        "", -10, "",
        -10, "", false);
        // Appended to m_JoinBuildArray so that later sequencing passes treat it like any defined
        // join.
        m_JoinBuildArray.add(crossJoinInfo);
    }

    /**
     * Returns the first field taken from the given table and alias whose origin field is named
     * objid and which is not yet optimized (both optimized ids negative), or null.
     */
    DataDictField findFieldToOptimize(DataDictionary dict, int nTableId, String strTableAlias) {

        if (dict == null || nTableId < 0) {
            throw new CboError(
                145752277, "DataDictTable.findFieldToOptimize"
                , new String[] {"bad input params"});
        }

        DataDictField field = null;
        int nFieldIdx = 0;
        int nFieldCount = this.getFieldCount();

        for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++){
            field = this.getField(nFieldIdx);
            if(field.getOriginTableId() == nTableId
            && field.getSrcAlias().compareToIgnoreCase(strTableAlias) == 0
            && field.getOriginField(dict, true).getName().compareToIgnoreCase("objid") == 0
            && field.getOptimizedOriginTableId() < 0
            && field.getOptimizedOriginFieldId() < 0) {
                // found
                break;
            }
        }
        if(nFieldIdx == nFieldCount) {
            field = null;
        }

        return field;
    }

    JoinBuildInfo findRelationToOptimize(int nTableId, String strTableAlias) {
        if (nTableId < 0) {
            throw new CboError(
                145752277, "DataDictTable.findRelationToOptimize"
                , new String[] {"bad input params"});
        }
        int nJoinBuildInfoIdx = 0;
        JoinBuildInfo joinBuildInfo = null;
        int nJoinBuildInfoCount = this.m_JoinBuildArray.size();

        for(nJoinBuildInfoIdx = 0; nJoinBuildInfoIdx < nJoinBuildInfoCount; nJoinBuildInfoIdx++) {
            joinBuildInfo = (JoinBuildInfo)m_JoinBuildArray.get(nJoinBuildInfoIdx);
            // Only the primary side is matched. A table that appears only as a foreign table is
            // not found.
            if(joinBuildInfo.m_nPrimaryTableId == nTableId
            && joinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase(strTableAlias) == 0) {
                // found
                break;
            }
        }

        if(nJoinBuildInfoIdx == nJoinBuildInfoCount)
            joinBuildInfo = null;

        return  joinBuildInfo;
    }

    /**
     * The table name must not be empty. Null entries in the list are skipped, and the name and
     * alias are compared without case.
     */
    ViewFieldBuildInfo findViewFieldBuildInfo(String strTableName, String strAlias) {
        if (UtlMisc.isEmpty(strTableName)) {
            throw new CboError(
                145752277, "DataDictTable.findViewFieldBuildInfo"
                , new String[] {"bad input params"});
        }

        int nViewFieldBuildIdx = 0;
        ViewFieldBuildInfo viewFieldBuildInfo = null;
        int nViewFieldBuildCount = this.m_ViewFieldBuildArray.size();

        for(nViewFieldBuildIdx = 0; nViewFieldBuildIdx < nViewFieldBuildCount; nViewFieldBuildIdx++) {
            viewFieldBuildInfo = (ViewFieldBuildInfo)m_ViewFieldBuildArray.get(nViewFieldBuildIdx);
            if(viewFieldBuildInfo != null
            && viewFieldBuildInfo.m_strTableName.compareToIgnoreCase(strTableName) == 0
            && viewFieldBuildInfo.m_strTableAlias.compareToIgnoreCase(strAlias) == 0) {
                // found
                break;
            }
        }

        if(nViewFieldBuildIdx == nViewFieldBuildCount)
            viewFieldBuildInfo = null;

        return viewFieldBuildInfo;
    }

    /**
     * Returns an empty string unless the relation has type 5 and an inverse can be found.
     */
    String getDbmsMTMNameStr(DataDictionary dict, DataDictRelation relation)
    {
        if (dict == null || relation == null) {
            throw new CboError(
                145752277, "DataDictTable.getDbmsMTMNameStr"
                , new String[] {"bad input params"});
        }

        String strNameMTM = "";
        int nRelationType = relation.getRelType();
        if (nRelationType != 5)
            return strNameMTM;

        DataDictRelation invRelation = relation.getInverse(dict, true);
        // The fallback looks the inverse up by its name on the inverse table, for when getInverse
        // returns null.
        if (invRelation == null) {
            // try to find inverse in another way
            String strInvRelationName = relation.getInverseName();
            String strInvTableName = relation.getInverseTableName();
            DataDictTable invTable = dict.findTable(strInvTableName, true);
            if (invTable != null)
                invRelation = invTable.findRelation(dict, strInvRelationName);
        }
        if (invRelation != null)
        {
            Object[] formatParams = new Object[4];
            final String strMTMNameFormat = "mtm_{0}{1}_{2}{3}";
            // Putting the side with the lower from-table id first (relation id breaks a tie) makes
            // both sides of the pair produce the same name. Example: relation id 3 on table x (id
            // 10) with inverse id 5 on table y (id 7) gives "mtm_y5_x3", and calling with the
            // inverse gives the same.
            if ((relation.getFromTable().getId() >= invRelation.getFromTable().getId())
            &&  (relation.getFromTable().getId() != invRelation.getFromTable().getId() || relation.getId() >= invRelation.getId())) {

                formatParams[0] = invRelation.getFromTableName();
                // Ids are turned into strings first, because MessageFormat would format a number
                // argument with locale grouping, turning 1234 into "1,234".
                formatParams[1] = ""+ invRelation.getId();
                formatParams[2] = relation.getFromTableName();
                formatParams[3] = ""+ relation.getId();
            }
            else {
                formatParams[0] = relation.getFromTableName();
                formatParams[1] = ""+ relation.getId();
                formatParams[2] = invRelation.getFromTableName();
                formatParams[3] = ""+ invRelation.getId();
            }

            strNameMTM = MessageFormat.format(strMTMNameFormat, formatParams);
        }

        return strNameMTM;
    }

    String getDbmsCreateStr(DataDictionary dict, String[] strDbmsTableName, boolean bUnicode, boolean bAlter, int nDbType) {
        if (dict == null) {
           throw new CboError(
                  145752277, "DataDictTable.getDbmsCreateStr"
                  , new String[] {"bad input params"});
        }

        // bUnicode reaches only the plain table case, and bAlter only the view cases. An empty
        // string is returned when the entry is none of these kinds.
        if(isTable())
           return getDbmsCreateTableStr(dict, strDbmsTableName, nDbType, bUnicode);
        else if(isNormalView())
           return getDbmsCreateClarifyViewStr(dict, strDbmsTableName, bAlter, nDbType);
        else if(isSqlView())
           return getDbmsCreateSqlViewStr(strDbmsTableName, bAlter, nDbType);
        else if (isUnionView())
           return getDbmsCreateUnionViewStr(dict, strDbmsTableName, bAlter, nDbType);
        return "";
    }


    // This method creates a binary array create statement.
    //   Input : strBinaryArrayName - buffer that receives the binary array name.
    //           nBinaryArraySuffix - the binary array suffix.
    //           nDbType - oracle, sqlserver, db2
    //   Output: strBinaryArrayName - the binary array name created.
    // Returns: A string of SQL to create a binary array.
    //          This method returns a blank string if it fails.
    String getDbmsCreateBinaryArrayStr (
    	StringBuffer	strBinaryArrayName,
    	int 			nBinaryArraySuffix,
    	int 			nDbType )
    {

		StringBuffer	strCreateBinaryArray = new StringBuffer();
		String	strTableName = getName(); 


		if ( strBinaryArrayName == null )
		{
			// With a null buffer the name is built in a local buffer only, so the caller sees it
			// just inside the returned SQL.
			strBinaryArrayName = new StringBuffer();
		}
		else
		{
			// clean up the buffer
			strBinaryArrayName.delete( 0, strBinaryArrayName.length() );
		}


		// Append the 'table_' to the table name 
		strBinaryArrayName.append(	"table_" ).append(	
										strTableName ).append(	"_array_" ).append( 
										nBinaryArraySuffix );

		// Binary array table names are truncated to 30 characters.
		if (strBinaryArrayName.length() > 30)
		{
			// Once "table_" plus the table name reach 30 characters, the suffix is cut off
			// entirely, so every suffix yields the same name. For example, a 24-character table
			// name gives 6 + 24 = 30 characters before "_array_3", and the result is "table_" plus
			// the bare table name.
			strBinaryArrayName.delete( 30, strBinaryArrayName.length() );
		}

		// Create the array table.
		strCreateBinaryArray.append( "CREATE TABLE "
			).append( strBinaryArrayName.toString() );

		// Every branch defines objid, seq_num and a 253-byte data column; only Oracle makes data
		// NOT NULL.
		if ( LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL( nDbType ) )
		{
			// table schema
			strCreateBinaryArray.append( " \n(\tobjid number NOT NULL, "
				).append( 
				" \n\tseq_num number NULL, "
				).append( 
				" \n\tdata RAW( 253) NOT NULL " );
		}
		else if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL( nDbType ) )
		{
			// table schema
			strCreateBinaryArray.append( " \n(\tobjid int NOT NULL, "
				).append( 
				" \n\tseq_num smallint NULL, "
				).append( 
				" \n\tdata varbinary( 253) NULL " );
		}
		else if ( LPomsConsts.PPOMS_DBTYPE_DB2_ALL( nDbType ) )
		{
			
			// table schema, with default values for the columns other than objid
			strCreateBinaryArray.append( " \n(\tobjid INTEGER NOT NULL, "
				).append( 
				" \n\tseq_num INTEGER DEFAULT NULL, "
				).append( 
				" \n\tdata varchar( 253) DEFAULT NULL FOR BIT DATA " );
		}
		else
		{
			// The name buffer has already been filled when this empty result is returned.
			return "";
		}

		// The table gets no index here; getDbmsCreateBinaryArrayIndexStr adds the unique one on
		// (objid, seq_num).
		strCreateBinaryArray.append( " \n) \n\n" );

		return ( strCreateBinaryArray.toString() );
    }


    // This method creates the unique index creation statement for a binary array.
    //   Input : strBinaryArrayName - the binary array name.
    //           strBinaryIndexName - replaced by the generated binary array index name.
    //           nDbType - oracle, sqlserver, db2
    // Returns: A string of SQL to create the binary array index.
    String getDbmsCreateBinaryArrayIndexStr (
    	String	strBinaryArrayName,
    	String	strBinaryIndexName, 
    	int 	nDbType )
    {

		StringBuffer	strCreateBinaryArrayIndex = new StringBuffer();


		// The index name is derived from the binary array name.
		strBinaryIndexName = getBinaryArrayIndexName( strBinaryArrayName );


		// Create the unique index
		strCreateBinaryArrayIndex.append( "\nCREATE UNIQUE INDEX "
			).append( strBinaryIndexName 
			).append( " \n\tON "
			).append( strBinaryArrayName
			).append( " \n\t(objid, seq_num) \n\n" );


		// Only this SQL carries the generated index name out. Reassigning the String parameter
		// does not change the caller's argument.
		return ( strCreateBinaryArrayIndex.toString() );
    }


    // This method creates the DBMS SQL to create a dbms table.
    //
    //   Input: dict - the data dictionary.
    //			 strDbmsTableName - receives the dbms table name.
    //			 nDbType - oracle, sqlserver, db2
    //			 bUnicode - create the fields as unicode fields.
    // Returns: a string of SQL data definition statements for creating a
    //			dbms table for this table.
    //			this method returns a blank string for a logical object.
    String getDbmsCreateTableStr( 
		DataDictionary	dict,
		String[]		strDbmsTableName, 
    	int 			nDbType,
    	boolean			bUnicode )
    {

		StringBuffer	strCreateTable = null;
		DataDictSqlString 	sqlString = null;
		DataDictSqlString 	indexSqlString = null;
		DataDictField	field = null;
		String		strFieldName = ""; 
		String		strIndexPhysicalStorage = "";
		String		strPhysicalStorage = "";
		int			nFieldIdx = 0;
		int			nMaxFieldIdx = 0;


		// dict must be non-null, and strDbmsTableName needs at least one slot, since element 0
		// receives the name.
		if ( dict == null )
		{
			throw new CboError(
				145752277,
				"DataDictTable.getDbmsCreateTableStr",
				new String[] {	"bad input params"} );
		}

		
		// If this table represents a logical object,
		// then we do NOT generate a "create table" statement.
		if ( isFlagSet( TABLE_FLAGS_LOGICAL_OBJECT ) )
		{
			// Returns before strDbmsTableName[0] is written, so the caller's slot keeps its
			// previous value.
			return ( "" );
		}


		// Unlike binary array names, this name is not truncated.
		strDbmsTableName[0] = "table_" + getName(); 
		strCreateTable = new StringBuffer();
		strCreateTable.append( "\nCREATE TABLE "
			).append( 
				strDbmsTableName[0].toString()
			).append( " \n(\t" );


		nMaxFieldIdx = getFieldCount();

		for ( nFieldIdx=0; nFieldIdx<nMaxFieldIdx; nFieldIdx++)
		{
			field = getField( nFieldIdx );
			strFieldName = field.getDbmsCreateStr( 
						nDbType, bUnicode );
			// Fields whose create text is empty are left out of the column list.
			if ( strFieldName.length() > 0 )
			{
				// On Oracle, the key field gets the default index storage
				// string ( default sql string 8 ) appended as USING INDEX.
				if ( dict.getDataDictCompnt().isOracle() )
				{
					if ( field.isKeyField() )
					{
						indexSqlString = 
							dict.getDataDictCompnt().getDefaultSqlString(
								8 );
						if ( indexSqlString != null )
						{
							strIndexPhysicalStorage = indexSqlString.getCurDbmsSqlString( 
								 nDbType  );
							// A missing or empty default string 8 leaves the key field without a
							// USING INDEX clause.
							if ( strIndexPhysicalStorage.length() != 0 )
							{
								strFieldName = 
									strFieldName + 
									" USING INDEX " + 
									strIndexPhysicalStorage;
							}
						}
					}
				}


				strCreateTable.append( strFieldName );
				if ( nFieldIdx < nMaxFieldIdx - 1)
				{
					strCreateTable.append( ", \n\t" );
				}
			}
		}


		// On Sql Server, add a clustered primary key constraint on objid.
		if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL( nDbType ) )
		{
			// The primary key constraint is named i_oid_<table name> and always covers objid.
			strCreateTable.append(
				"\n CONSTRAINT i_oid_" ).append(
					getName() ).append(
				" PRIMARY KEY CLUSTERED( objid) " );
		}


		strCreateTable.append( "\n) \n" );


		// The table's own physical storage string wins over the defaults.
		sqlString = getPhysicalStorageSqlString();


		// Without a physical storage string of its own, the table uses a default one.
		if ( sqlString == null )
		{
			// a flex data table uses default sql string 10
			if ( isFlexDataTable() )
			{
				sqlString = dict.getDataDictCompnt().getDefaultSqlString(
							10 );
			}
			else
			{
				// otherwise default sql string 7 is used
				sqlString = dict.getDataDictCompnt().getDefaultSqlString(
							7 );
			}
		}


		// add the physical storage string, if there is one
		if ( sqlString != null )
		{
			strPhysicalStorage = ""; 

			// a flex data table uses a flex storage string if it has one,
			// otherwise the normal table storage string types are used.
			if ( isFlexDataTable() && sqlString.getType() == 10 )
			{
				strPhysicalStorage = sqlString.getCurDbmsSqlString( nDbType );
			}
			else if ( sqlString.getType() == 3 ||
				 	  sqlString.getType() == 7 )
			{
				strPhysicalStorage = sqlString.getCurDbmsSqlString( nDbType );
			}

			strCreateTable.append( strPhysicalStorage );
		
			strCreateTable.append( " \n" );
		}


		// Add a few extra lines for formatting reasons.
		strCreateTable.append(" \n");

		return (strCreateTable.toString());
    }

    /**
     * Builds a view named table_<name> whose body is one SELECT per join, taken from each joined
     * object's table_<name> and chained with UNION or UNION ALL. Throws CboError when dict is
     * null, a join is null or a join's table cannot be found. Returns "" for an unknown database
     * type only when bAlter is set.
     */
    String getDbmsCreateUnionViewStr(
    	DataDictionary	dict,
    	String[]		strDbmsViewName,
    	boolean	bAlter,
    	int 	nDbType )
    {

        DataDictJoin	join = null;
        DataDictTable	table = null;
		String		strFieldName = "";
		StringBuffer 	strCreateUnionView = new StringBuffer();
		StringBuffer 	strCreateComponentView = new StringBuffer();
		int			nJoinCount = 0;
		int			nJoinIdx = 0;
		int			nTypeId = -1;
		boolean		bFirstClause = true;


		if ( dict == null )
		{
			throw new CboError(
				145752277,
				"DataDictTable.getDbmsCreateUnionViewStr",
				new String[] {	"bad input params"} );
		}


		// With bAlter, SQL Server uses ALTER VIEW, Oracle uses CREATE OR REPLACE and DB2 uses
		// plain CREATE VIEW. Without bAlter the database type is not checked at all.
		if ( bAlter )
		{
			if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL( nDbType ) )
			{
				strCreateUnionView.append( "\nALTER VIEW "
					);
			}
			else if ( LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL( nDbType ) )
			{
				strCreateUnionView.append( "\nCREATE OR REPLACE VIEW "
					);
			}
			else if ( LPomsConsts.PPOMS_DBTYPE_DB2_ALL( nDbType ) )
			{
				strCreateUnionView.append( "\n CREATE VIEW "
					);
			}
			else
			{
				return ( "" );
			}
		}
		else
		{
			strCreateUnionView.append( "\nCREATE VIEW "
				);
		}



		// The view name is written only after the database type check, so the unsupported-type
		// return leaves strDbmsViewName[0] unchanged.
		strDbmsViewName[0] = "table_" + getName();
		strCreateUnionView.append( strDbmsViewName[0] 
			).append( " \n(\t " 
			);

		strCreateUnionView.append( getDbmsCreateViewFieldsStr( nDbType, null, null ) 
		);

		strCreateUnionView.append( "\n)\n" 
			);

		strCreateUnionView.append( "AS \n" 
			);


		nJoinCount = getJoinCount();
		for ( nJoinIdx=0; nJoinIdx<nJoinCount; nJoinIdx++ )
		{

			join = getJoin( nJoinIdx );
			if ( join == null )
			{
				throw new CboError(
					145752277,
					"DataDictTable.getDbmsCreateUnionViewStr",
					new String[] {	"join is null"} );
			}



			// skip joins that have status flags 1 and 9 set
			if ( join.isStatusFlagSet( 1, 9 ) )
			{
				continue;
			}


			nTypeId = join.getObjType();
			// A join whose object type matches no table raises CboError rather than being skipped.
			table = dict.findTable( nTypeId, true );
			if ( table == null )
			{
				throw new CboError(
					145752277,
					"DataDictTable.getDbmsCreateUnionViewStr",
					new String[] {	"table is null"} );
			}


			strCreateComponentView = new StringBuffer();
			// The connector is left off only for the first join that passes the status-flag check,
			// so a skipped leading join leaves no stray UNION. Join flag 10 gives UNION and 11
			// gives UNION ALL; any other flag adds no connector.
			if ( bFirstClause )
			{
				bFirstClause = false;
			}
			else if ( join.m_nJoinFlag == 10 )
			{
				strCreateComponentView.append( "UNION \n" 
					);
			}
			else if ( join.m_nJoinFlag == 11 )
			{
				strCreateComponentView.append( "UNION ALL \n" 
					);
			}


			strCreateComponentView.append( "SELECT "
				);

			strCreateComponentView.append( 
				table.getDbmsCreateViewFieldsStr( nDbType, dict, this ) 
				);

			strCreateComponentView.append( " \n  FROM table_"
				);

			strCreateComponentView.append( table.getName() );


			// done with another view
			strCreateUnionView.append( strCreateComponentView );
			strCreateUnionView.append( " \n");
		}	// for each join


		// Add a few extra lines for formatting reasons.
		strCreateUnionView.append( " \n");


		// If every join is skipped, the text ends right after AS.
		return (strCreateUnionView.toString());
    }

    /**
     * Builds a view table_<name> whose body is the table's own SQL view string; no dictionary is
     * needed.
     */
    String getDbmsCreateSqlViewStr(
    	String[]	strDbmsViewName,
    	boolean	bAlter,
    	int 	nDbType )
    {


        DataDictSqlString	sqlString = null;
		String		strFieldName = "";
		String		strSqlViewName = "";
		String		strSqlViewSyntax = "";
		StringBuffer 	strCreateSqlView = new StringBuffer();



		if ( bAlter )
		{
			if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL( nDbType ) )
			{
				strCreateSqlView.append( "\nALTER VIEW "
					);
			}
			else if ( LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL( nDbType ) )
			{
				strCreateSqlView.append( "\nCREATE OR REPLACE VIEW "
					);
			}
			else if ( LPomsConsts.PPOMS_DBTYPE_DB2_ALL( nDbType ) )
			{
				strCreateSqlView.append( "\n CREATE VIEW "
					);
			}
			else
			{
				return ( "" );
			}
		}
		else
		{
			strCreateSqlView.append( "\nCREATE VIEW "
				);
		}



		strDbmsViewName[0] = "table_" + getName();
		strCreateSqlView.append( 
			strDbmsViewName[0] ).append( " \n(\t " 
			);

		strCreateSqlView.append( getDbmsCreateViewFieldsStr( nDbType, null, null ) 
		);

		strCreateSqlView.append( "\n)\n" 
			);

		strCreateSqlView.append( "AS \n" 
			);


		sqlString = getSqlViewSqlString();
		if ( sqlString == null )
		{
			// Without an SQL view string, the header built so far is discarded and "" is returned,
			// although strDbmsViewName[0] has already been set.
			strCreateSqlView = new StringBuffer();
		}
		else
		{
			// 1 : normal sql syntax 
			if ( sqlString.getType() == 1 )
			{
				strSqlViewSyntax = sqlString.getCurDbmsSqlString( nDbType );
				strCreateSqlView.append( strSqlViewSyntax ); 
			}



			// Add a few extra lines for formatting reasons.
			strCreateSqlView.append( " \n\n" );
		}


		return (strCreateSqlView.toString());
    }

    /**
     * Builds the view from the table's sequenced joins and its filter. The CboError for a null
     * dict is thrown before any join arrays are prepared.
     */
    String getDbmsCreateClarifyViewStr( 
    	DataDictionary	dict,
		String[]	strDbmsViewName,
    	boolean	bAlter,
    	int 	nDbType )
    {

		/* 
		 *  Builds:
		 *      [CREATE|ALTER|CREATE OR REPLACE] VIEW table_<table_name>
		 *          ( <view_fields> )
		 *          AS SELECT <select_fields>
		 *          <join list built from the sequenced joins>
		 *          <where clause built from optimized joins and the filter sql string>
		 */


        StringBuffer		strCreateClarifyView = new StringBuffer();
        StringBuffer		strWhereClause = new StringBuffer();
		String	strFilterClause = "";
		DataDictSqlString 		filterSqlString = null;
		String		strFieldList = "";
		StringBuffer		strJoinList = new StringBuffer();
		String		strFilter = "";


		String 		strJoinTableName = "";
		String		strJoinTableAlias = "";
		String 		strPrimaryTableName = "";
		String		strPrimaryTableAlias = "";
		String		strPrimaryTableJoinName = "";
		String		strPrimaryTableRelationName = "";
		String 		strForeignTableName = "";
		String		strForeignTableAlias = "";
		String		strForeignTableJoinName = "";
		String		strForeignTableRelationName = "";


		StringBuffer		strJoinClause = new StringBuffer();
		String				strJoinName = "";


		StringBuffer		strWhereClausePiece = new StringBuffer();
		String		strWhereClauseName = "";
		StringBuffer		strWhereClauseTableName = new StringBuffer();
		String		strWhereClauseFieldName = "";


		int		nSequencedJoinCount = 0;
		int		nSequencedJoinIdx = 0;
		JoinBuildInfo joinBuildInfo = null;


		if ( dict == null )
		{
			throw new CboError(
				145752277,
				"DataDictTable.getDbmsCreateClarifyViewStr",
				new String[] {	"bad input params"} );
		}


		if ( bAlter )
		{
			if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL( nDbType ) )
			{
				strCreateClarifyView.append( "\nALTER VIEW "
					);
			}
			else if ( LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL( nDbType ) )
			{
				strCreateClarifyView.append( "\nCREATE OR REPLACE VIEW "
					);
			}
			else if ( LPomsConsts.PPOMS_DBTYPE_DB2_ALL( nDbType ) )
			{
				strCreateClarifyView.append( "\n CREATE VIEW "
					);
			}
			else
			{
				// The join arrays are released on this early return as well as after the view is
				// built, so on a normal return no prepared joins outlive the call.
				deleteJoinArrays();
				return ( "" );
			}
		}
		else
		{
			strCreateClarifyView.append( "\nCREATE VIEW "
				);
		}



		// JOIN GENERATION
		// get the join list generated
		// 
		prepareJoins( dict, false );


		//
		// go through the sequenced join list and build the join clauses
		// and the where clause pieces
		// 
		nSequencedJoinCount = m_SequencedJoinArray.size();
		// With no sequenced joins the view gets no FROM or join clauses, only the select list and
		// any filter.
		if ( nSequencedJoinCount > 0 )
		{
			for ( nSequencedJoinIdx=0;	nSequencedJoinIdx<nSequencedJoinCount;
				nSequencedJoinIdx++ )
			{
				strJoinClause = new StringBuffer();
		
				strWhereClauseName = "";
				strWhereClauseTableName = new StringBuffer();
				strWhereClauseFieldName = "";
				strWhereClausePiece = new StringBuffer();

				joinBuildInfo = (JoinBuildInfo)m_SequencedJoinArray.get( nSequencedJoinIdx );
				// Optimizable joins add no join clause, only a WHERE piece. Type 1 tests the
				// foreign relation for IS NOT NULL, and type 8 compares the primary relation with
				// the numeric foreign table id.
				if ( joinBuildInfo.m_bCanOptimize == true  )
				{
					if ( joinBuildInfo.m_nResolvedJoinType == 1 )
					{
						if ( strWhereClause.length() == 0 )
						{
							strWhereClauseName = "\n  WHERE";
						}
						else
						{
							// strWhereClauseName was reset to "" for this entry, so this is just "
							// AND". The first piece opens with WHERE and later ones chain with
							// AND.
							strWhereClauseName = strWhereClauseName + "   AND";
						}
						// only append the table alias if it's not the current base table
						strWhereClauseTableName.append( joinBuildInfo.getTablePrefix(
								joinBuildInfo.m_bIgnoreForeignTablePrefix ) 
							).append(  joinBuildInfo.getTableNameOrAlias(
								joinBuildInfo.m_strForeignTableName,
								joinBuildInfo.m_strForeignTableAlias ) 
							);
						strWhereClauseFieldName = joinBuildInfo.m_strForeignRelationName;
						strWhereClausePiece.append( 
								strWhereClauseName
							).append( "\t" 
							).append( 
								strWhereClauseTableName.toString() 
							).append( "." 
							).append( 
								strWhereClauseFieldName 
							).append( " IS NOT NULL \n" 
							);
						strWhereClause.append( strWhereClausePiece );
					}
					else if ( joinBuildInfo.m_nResolvedJoinType == 8 )
					{
						if ( strWhereClause.length() == 0 )
						{
							strWhereClauseName = "\n  WHERE";
						}
						else
						{
							strWhereClauseName = "   AND";
						}
						// only append the table alias if it's not the current base table
						strWhereClauseTableName.append( joinBuildInfo.getTablePrefix(
								joinBuildInfo.m_bIgnorePrimaryTablePrefix ) 
							).append(  joinBuildInfo.getTableNameOrAlias(
								joinBuildInfo.m_strPrimaryTableName,
								joinBuildInfo.m_strPrimaryTableAlias ) 
							);
						strWhereClauseFieldName = joinBuildInfo.m_strPrimaryRelationName;
						strWhereClausePiece.append( 
								strWhereClauseName
							).append( "\t"
							).append( 
								strWhereClauseTableName.toString() 
							).append( "." 
							).append( 
								strWhereClauseFieldName 
							).append( " = "
							).append( 
								joinBuildInfo.m_nForeignTableId 
							).append( " \n" 
							);
						strWhereClause.append( strWhereClausePiece );
					}
				}
				else
				{
					strJoinTableName = joinBuildInfo.getTablePrefix(
							joinBuildInfo.m_bIgnoreJoinTablePrefix );
					strJoinTableName = strJoinTableName + joinBuildInfo.m_strJoinTableName;
					if ( UtlMisc.isEmpty( joinBuildInfo.m_strJoinAliasName ) )
					{
						strJoinTableAlias = "";
					}
					else
					{
						strJoinTableAlias = " ";
						strJoinTableAlias = strJoinTableAlias + joinBuildInfo.getTablePrefix(
								joinBuildInfo.m_bIgnoreJoinTablePrefix );
						strJoinTableAlias = strJoinTableAlias + joinBuildInfo.m_strJoinAliasName;
					}
					// determine the type of join to apply
					if ( joinBuildInfo.m_nResolvedJoinType == 7 )
					{
						strJoinName = "  FROM";
						// only append the table alias if it's not the current base table
						strJoinClause.append( 
								 "\n\n" 
							).append(  
								strJoinName 
							).append( "\t"
							).append( 
								strJoinTableName 
							).append( "\t"
							).append( 
								strJoinTableAlias 
							).append( " \n\t"
							);

					}
					else if ( joinBuildInfo.m_nResolvedJoinType == 4 )
					{
						// DB2 gets a comma-separated table list after the first sequenced entry.
						// The index counts every entry, optimized ones included.
						if ( LPomsConsts.PPOMS_DBTYPE_DB2_ALL( nDbType ) && nSequencedJoinIdx > 0 )
						{
							strJoinName = ",";
						}
						else
						{
							strJoinName = "CROSS JOIN";
						}
						// only append the table alias if it's not the current base table
						strJoinClause.append( 
								strJoinName 
							).append( "\t"
							).append( 
								strJoinTableName 
							).append( "\t"
							).append( 
								strJoinTableAlias 
							).append( " \n\t"
							);
					}
					else if ( joinBuildInfo.m_nResolvedJoinType == 8 )
					{
						// A type 8 join that cannot be optimized goes into the join list as an
						// extra AND condition, extending the ON clause of the preceding join.
						strJoinName = "\t\tAND ";
						strPrimaryTableJoinName = joinBuildInfo.getTablePrefix( 
							joinBuildInfo.m_bIgnorePrimaryTablePrefix );
						strPrimaryTableJoinName = strPrimaryTableJoinName + joinBuildInfo.getTableNameOrAlias( 
								joinBuildInfo.m_strPrimaryTableName, 
								joinBuildInfo.m_strPrimaryTableAlias );
						strPrimaryTableRelationName = joinBuildInfo.m_strPrimaryRelationName; 
						strJoinClause.append( 
								strJoinName 
							).append( "\t" 
							).append( 
								strPrimaryTableJoinName 
							).append( "." 
							).append( 
								strPrimaryTableRelationName 
							).append( " = "
							).append( 
								joinBuildInfo.m_nForeignTableId 
							).append( " \n"
							);
					}
					else
					{

						// determine the type of join to apply
						switch( joinBuildInfo.m_nResolvedJoinType )
						{
							case 1:
								strJoinName = "INNER JOIN ";
								break;
							case 2:
								strJoinName = "LEFT OUTER JOIN ";
								break;
							case 3:
								strJoinName = "RIGHT OUTER JOIN ";
								break;
							// Type 6 names no table; it adds another equality to the ON clause of
							// the preceding join.
							case 6:
								strJoinName = "\t\tAND ";
								break;
							default: 
								break;
						}
						// gather the data for the join builder 
						strPrimaryTableRelationName = joinBuildInfo.m_strPrimaryRelationName; 
						strPrimaryTableName = joinBuildInfo.m_strPrimaryTableName; 
						strPrimaryTableAlias = joinBuildInfo.m_strPrimaryTableAlias; 
						strPrimaryTableJoinName = joinBuildInfo.getTablePrefix( 
							joinBuildInfo.m_bIgnorePrimaryTablePrefix );
						strPrimaryTableJoinName = strPrimaryTableJoinName + joinBuildInfo.getTableNameOrAlias( 
								strPrimaryTableName, strPrimaryTableAlias );
						// 
						strForeignTableRelationName = joinBuildInfo.m_strForeignRelationName; 
						strForeignTableName = joinBuildInfo.m_strForeignTableName; 
						strForeignTableAlias = joinBuildInfo.m_strForeignTableAlias; 
						strForeignTableJoinName = joinBuildInfo.getTablePrefix( 
							 joinBuildInfo.m_bIgnoreForeignTablePrefix );
						strForeignTableJoinName = strForeignTableJoinName + joinBuildInfo.getTableNameOrAlias( 
								strForeignTableName, strForeignTableAlias );
						// 
						// generate the join code 
						if ( joinBuildInfo.m_nResolvedJoinType == 6 )
						{
							strJoinClause.append( strJoinName 
								).append( "\t" 
								).append( strPrimaryTableJoinName 
								).append( "." 
								).append( strPrimaryTableRelationName 
								).append( "\t= " 
								).append( strForeignTableJoinName 
								).append( "." 
								).append( strForeignTableRelationName 
								).append( " \n\t"
								);
						}
						else
						{
							strJoinClause.append( strJoinName ).append( "\t" 
								).append( strJoinTableName ).append( " " 
								).append( strJoinTableAlias ).append( "\tON "
								).append( strPrimaryTableJoinName 
								).append( "." 
								).append( strPrimaryTableRelationName 
								).append( "\t= " 
								).append( strForeignTableJoinName 
								).append( "." 
								).append( strForeignTableRelationName 
								).append( " \n\t"
								);
						}


					}


					// add the portion for the next join
					strJoinList.append( strJoinClause );

				}	// end of join generation for not optimized joins
 
			} // for each sequenced join

		}




		//
		// The table might have a where clause generated via
		// its filter sql string
		//
		filterSqlString = getFilterSqlString();
		// A filter with status flags 1 and 9 set is ignored like a missing one. Only a type 2
		// filter supplies text, and it is joined to any optimized-join pieces with AND.
		if ( filterSqlString == null || filterSqlString.isStatusFlagSet( 
			1, 9 ) )
		{
			strFilterClause = "";
		}
		else
		{
			// 2 : filter where clause 
			if ( filterSqlString.getType() == 2 )
			{
				strFilterClause = filterSqlString.getCurDbmsSqlString( nDbType );
			}

			if ( strWhereClause.length() == 0 )
			{
				strWhereClause.append( "\n  WHERE \t" );
			}
			else
			{
				strWhereClause.append( "   AND \t" );
			}
			// and now just append the value of that globally
			strWhereClause.append( strFilterClause );
			strWhereClause.append( " \n\n" );
		}



		strDbmsViewName[0] = "table_" + getName();
		strCreateClarifyView.append( strDbmsViewName[0] ).append( " \n( " 
			);


		strCreateClarifyView.append( 
			getDbmsCreateViewFieldsStr( nDbType, null, null ) );


		strCreateClarifyView.append( "\n)\n" 
			);

		strCreateClarifyView.append( "AS SELECT\n\t" 
			);

		strFieldList = getDbmsCreateViewSelectFieldsStr( dict, nDbType );
		strCreateClarifyView.append( strFieldList );

		// Join clauses are emitted in m_SequencedJoinArray order, and only the type 7 entry opens
		// with FROM. That entry has to come before any CROSS, INNER or OUTER join entry for the
		// text to form a valid query.
		strCreateClarifyView.append( strJoinList );


		strCreateClarifyView.append( strWhereClause );

		// now release the join arrays
		deleteJoinArrays();



		return (strCreateClarifyView.toString());
    }
	/**
	 * Returns the fields part of the dbms SELECT statement of a view,
	 * such as "table_case.objid, table_case.title".
	 *
	 * @param dict the data dictionary.
	 * @param nDbType the target dbms type.
	 */
	String getDbmsCreateViewSelectFieldsStr(DataDictionary dict, int nDbType)
	{
		// The dictionary is needed to resolve origin tables, fields and relations.
		if (dict == null)
			throw new CboError(145752277, "DataDictTable.getDbmsCreateViewSelectFieldsStr",new String[]{"bad input params"});

		int					nTableId = -1;
		int					nFieldId = -1;
		DataDictField		field = null,
							originField = null;
		DataDictTable		table = null;
		StringBuffer		strViewFields = new StringBuffer();
		String				strTableName = "",
							strViewFieldName = "";

		int nMaxFieldIdx = getFieldCount();
		for (int nFieldIdx = 0; nFieldIdx<nMaxFieldIdx; nFieldIdx++)
		{
			// Fields are looked up by serial index first; if none matches, the same index offset
			// by 1000000 is tried, so index 3 falls back to 1000003. A field found under neither
			// is an error here, unlike the view-column list, which skips it.
			field = findFieldBySerialSearch(nFieldIdx, false);
			if (field == null)
				field = findFieldBySerialSearch(1000000 + nFieldIdx, false);
			if (field == null)
				throw new CboError(145752277, "DataDictTable.getDbmsCreateViewSelectFieldsStr",new String[]{"field is null"});

			// Fields with flag 32 or status flag (1,9) produce no select column.
			if (field.isFlagSet(DataDictField.BARRAY) || field.isStatusFlagSet(1, 9))
				continue;

			if (nFieldIdx > 0)
				strViewFields.append(", \n\t");

			if (field.isFlagSet(DataDictField.CONSTANT_VALUE))
			{
				// field with a constant value: select its default value
				switch (field.getDBType())
				{
					case 0: 
					case 1: 
					case 2: 
					case 3:
					case 4: 
					case 5: 
					case 11: 
					case 12: 
						strViewFields.append(field.getDefaultValue());
						break;

					case 6:
					case 7: 
						strViewFields.append("'");
						strViewFields.append(field.getDefaultValue());
						strViewFields.append("'");
						// The collation is chosen from the dictionary component's db type, not
						// from nDbType. Flag 8388608 selects the case-sensitive collation.
						if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(dict.getDataDictCompnt().getDbType()))
						{
							if (field.isFlagSet(DataDictField.FORCE_CASE_SENSITIVE))
								strViewFields.append(" COLLATE SQL_Latin1_General_CP1_CS_AS ");
							else
								strViewFields.append(" COLLATE database_default ");
						}

						// For a constant searchable string, the S_ column is filled with UPPER of
						// the constant.
						if (LPomsConsts.PPOMS_DB_SEARCHABLE(nDbType) && 
								field.isFlagSet(DataDictField.CASE_INSENSITIVE))
						{
							strViewFields.append(", \n\t");
							strViewFields.append(" UPPER('");
							strViewFields.append(field.getDefaultValue());
							strViewFields.append("')");
						}
						break;

					case 9: 
						strViewFields.append("'");
						strViewFields.append(field.getDefaultValue());
						strViewFields.append("'");
						break;
					default: 
						break;
				}
			}
			else // view field
			{
				strViewFields.append("table_");
				// Status flag (0,2) takes the origin table, alias and column name from the
				// optimized values. Otherwise the source alias and origin field are used. In both
				// branches an empty alias falls back to the table name.
				if (field.isStatusFlagSet(0, 2))
				{
					nTableId = field.getOptimizedOriginTableId();
					table = dict.findTable(nTableId, true);
					strTableName = field.getOptimizedAlias();
					if (UtlMisc.isEmpty(strTableName))
						strTableName = table.getName();

					nFieldId = field.getOptimizedOriginFieldId();
					strViewFieldName = field.getOptimizedExclusiveFieldName();
					if (UtlMisc.isEmpty(strViewFieldName))
					{
						// With no exclusive field name, the column is the name of the relation
						// found by the origin field id, using the same 1000000 offset fallback.
						DataDictRelation relation = table.findRelationBySerialSearch(nFieldId);
						if (relation == null)
							relation = table.findRelationBySerialSearch(nFieldId + 1000000);
						if (relation == null)
							throw new CboError(145752277, "DataDictTable.getDbmsCreateViewSelectFieldsStr",new String[]{"relation is null"});
						strViewFieldName = relation.getName();
					}
				}
				else
				{
					nTableId = field.getOriginTableId();
					table = dict.findTable(nTableId, true);
					strTableName = field.getSrcAlias();
					if (UtlMisc.isEmpty(strTableName))
						strTableName = table.getName();

					originField = field.getOriginFieldBySerialSearch(dict, true);
					if (originField == null)
						throw new CboError(145752277, "DataDictTable.getDbmsCreateViewSelectFieldsStr",new String[]{"origin field is null"});

					strViewFieldName = originField.getName();
				}

				strViewFields.append(strTableName);
				strViewFields.append(".");
				strViewFields.append(strViewFieldName);

				// A searchable string field adds a second select column, its S_ counterpart. It
				// pairs with the extra S_ name listed by getDbmsCreateViewFieldsStr.
				if (LPomsConsts.PPOMS_DB_SEARCHABLE(nDbType) && 
						field.isFlagSet(DataDictField.CASE_INSENSITIVE) && 
						(field.getDBType() == 6 || 
						 field.getDBType() == 7))
				{
					strViewFields.append(", \n\t");
					strViewFields.append("table_");
					strViewFields.append(strTableName);
					strViewFields.append(".S_");
					strViewFields.append(strViewFieldName);
				}
			}
		}
		return strViewFields.toString();
	}

	String getDbmsCreateViewFieldsStr(int nDbType, DataDictionary objDataDict, DataDictTable objUnionParent)
	{
		String strMethodName = "DataDictTable.getDbmsCreateViewFieldsStr";
		StringBuffer strViewFields = new StringBuffer();
		DataDictField field = null;

		int nMaxFieldIdx = getFieldCount();
		for (int nFieldIdx = 0; nFieldIdx<nMaxFieldIdx; nFieldIdx++)
		{
			field = findFieldBySerialSearch(nFieldIdx, true);
			if (field == null)
				field = findFieldBySerialSearch(1000000 + nFieldIdx, true);
			// Fields are skipped when they are missing, have flag 32 or status flag (1,9), or have
			// flag 16384 without flag 262144.
			if (field == null || 
					field.isFlagSet(DataDictField.BARRAY) ||
					(field.isFlagSet(DataDictField.FOREIGNKEY) && 
					 !field.isFlagSet(DataDictField.FOCUSIDFIELD)) ||
					field.isStatusFlagSet(1, 9))
			{
				continue;
			}

			// The first entry is preceded by a tab and later entries by a comma, newline and tab.
			// This also covers the relation columns appended below.
			if (strViewFields.length()>0)
				strViewFields.append(", \n\t");
			else
				strViewFields.append("\t");
			strViewFields.append(field.getName());

			// Without a union parent, this field's own flag 256 decides whether an S_ column is
			// listed.
			if (objUnionParent == null)
			{
				if (LPomsConsts.PPOMS_DB_SEARCHABLE(nDbType) && 
						field.isFlagSet(DataDictField.CASE_INSENSITIVE) && 
						!this.isSqlView())
				{
					strViewFields.append(", \n\tS_");
					strViewFields.append(field.getName());
				}
			}
			else
			{
				// The dictionary is required only when a union parent is given.
				if (objDataDict == null)
					throw new CboError(145752604, strMethodName,new String[]{""});
				int nFieldId = field.getId();
				DataDictField objUnionField = objUnionParent.findFieldBySerialSearch(nFieldId, true);

				// With a union parent, the parent's matching field decides. If the parent field is
				// searchable and this one is not, parent flag 67108864 repeats the plain column in
				// the S_ position. Otherwise error 145752626 is raised, naming both tables and
				// fields.
				if (LPomsConsts.PPOMS_DB_SEARCHABLE(nDbType) && 
						!this.isSqlView() && 
						objUnionField.isFlagSet(DataDictField.CASE_INSENSITIVE))
				{
					if (field.isFlagSet(DataDictField.CASE_INSENSITIVE))
					{
						strViewFields.append(", \n\tS_");
						strViewFields.append(field.getName());
					}
					else if (objUnionField.isFlagSet(DataDictField.PERMIT_MIXED_CASE))
					{
						strViewFields.append(", \n\t");
						strViewFields.append(field.getName());
					}
					else
					{
						throw new CboError(145752626, strMethodName,new String[]{objUnionParent.getName(), objUnionField.getName(), this.getName(), field.getName()});
					}
				}
			}
		}

		DataDictRelation relation = null;
		int nMaxRelationIdx = this.getRelationCount();
		int nRelType = -1;
		for (int nRelationIdx = 0; nRelationIdx<nMaxRelationIdx; ++nRelationIdx)
		{
			relation = this.findRelationBySerialSearch(nRelationIdx);
			if (relation == null)
				relation = this.findRelationBySerialSearch(1000000 + nRelationIdx);

			if (relation == null ||
					relation.isStatusFlagSet(1, 9) || 
					relation.isFlagSet(1))
				continue;

			nRelType = relation.getRelType();
			// Only relation types 2, 10, 3 and 11 add a column. Relations with flag 1 or status
			// flag (1,9) are skipped.
			if (nRelType == 2 || nRelType == 10 || 
					nRelType == 3 || nRelType == 11 )
			{	
				if (strViewFields.length()>0)
					strViewFields.append(", \n\t");
				else
					strViewFields.append("\t");
				strViewFields.append(relation.getName());
			}
		}

		return strViewFields.toString();
	}

	/**
	 * Names are returned through the first element of each array argument.
	 */
	String getDbmsCreateMTMStr(DataDictionary dict, int nRelationIdx, String[] strMTMTableName, int nDbType, String[] strTableName, String[] strRelationName)
	{
		if (dict == null)
			throw new CboError(145752277, "DataDictTable.getDbmsCreateMTMStr",new String[]{"dict is null"});

		DataDictRelation relation = this.getRelation(nRelationIdx);
		int nRelationType = relation.getRelType();

		// only many-to-many relations have a link table
		if (nRelationType != 5)
			return "";

		StringBuffer strCreateMTM = new StringBuffer();
		DataDictSqlString sqlString = null;

		// the link table is created once, from the side with the lower table id (then relation id)
		DataDictRelation invRelation = relation.getInverse(dict, true);
		// The link table is built only from the side whose from-table has the lower id, or the
		// lower relation id when both sides share a table. For table ids 10 and 20, only the side
		// from table 10 builds it. The other side returns "" and leaves the output arrays
		// untouched.
		if (invRelation != null &&
			 (relation.getFromTable().getId() < invRelation.getFromTable().getId() ||
			  (relation.getFromTable().getId() == invRelation.getFromTable().getId() && 
			   relation.getId() < invRelation.getId())))
		{

			strTableName[0] = relation.getFromTableName();
			strRelationName[0] = relation.getName();
			strMTMTableName[0] = this.getDbmsMTMNameStr(dict, relation);
		}
		else
			return strCreateMTM.toString();

		strCreateMTM.append("\nCREATE TABLE ");
		strCreateMTM.append(strMTMTableName[0]);
		strCreateMTM.append(" \n(\t");
		strCreateMTM.append(relation.getName());
		strCreateMTM.append(" ");
		DataDictTable Table1 = this;
		DataDictField Objid1 = Table1.findField("objid");
		if (Objid1 != null && Objid1.getGenericId() != 3)
		{
		}
		strCreateMTM.append(DdDataDictCompnt.g_type_to_dbstring(Objid1.getDBType(), nDbType, false));
		if(Objid1.getArraySize() > 0)
		{
			strCreateMTM.append(" (" + Objid1.getArraySize() + ") ");
			if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(dict.getDataDictCompnt().getDbType())) 
			{
				if(Objid1.isFlagSet(DataDictField.FORCE_CASE_SENSITIVE))
					strCreateMTM.append(" COLLATE SQL_Latin1_General_CP1_CS_AS ");
				else
					strCreateMTM.append(" COLLATE database_default ");
			}

		}
		strCreateMTM.append(" NOT NULL, \n\t");

		strCreateMTM.append(relation.getInverseName());
		strCreateMTM.append(" ");
		DataDictTable Table2 = relation.getInverseTable(dict, true);
		DataDictField Objid2 = Table2.findField("objid");
		if (Objid2 != null && Objid2.getGenericId() != 3)
		{
		}
		strCreateMTM.append(DdDataDictCompnt.g_type_to_dbstring(Objid2.getDBType(), nDbType, false));
		if(Objid2.getArraySize() > 0)
		{
			strCreateMTM.append(" (" + Objid2.getArraySize() +") ");

			if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(dict.getDataDictCompnt().getDbType())) 
			{
				if(Objid2.isFlagSet(DataDictField.FORCE_CASE_SENSITIVE))
					strCreateMTM.append(" COLLATE SQL_Latin1_General_CP1_CS_AS ");
				else
					strCreateMTM.append(" COLLATE database_default ");
			}
		}
		strCreateMTM.append(" NOT NULL \n\t");
		strCreateMTM.append("\n) \n");

		// Default SQL string 9 supplies a storage clause for the link table when it is defined.
		sqlString = dict.getDataDictCompnt().getDefaultSqlString(9);
		if (sqlString != null)
		{
			String strPhysicalStorage = sqlString.getCurDbmsSqlString(nDbType);
			strCreateMTM.append(strPhysicalStorage);
			strCreateMTM.append(" \n");
		}

		strCreateMTM.append(" \n");
		return strCreateMTM.toString();
	}

	String getDbmsCreateMTMIndexStr(DataDictionary objDataDict, DdDataDictCompnt dbmsSchema, int nRelationIdx, String strMTMTableName, String[] strMTMIndexName,
			String[] strMTMFirstRelationName, String[] strMTMSecondRelationName, int nIndexOneOrTwo, int nDbType)
	{
		if (dbmsSchema == null)
			throw new CboError(145752277, "DataDictTable.getDbmsCreateMTMIndexStr",new String[]{"dbmsSchema is null"});

		StringBuffer strCreateMTMIndex = new StringBuffer();
		String strMTMIndexFirstChar = "";

		DataDictRelation objRelation = this.getRelation(nRelationIdx);
		DataDictRelation objInvRelation = objRelation.getInverse(objDataDict, true);
		DataDictTable objTable = objRelation.getFromTable();
		DataDictTable objInvTable = objInvRelation.getFromTable();

		int nFirstTypeId = objTable.getId();
		int nFirstRelId = objRelation.getId();
		int nSecondTypeId = objInvTable.getId();
		int nSecondRelId = objInvRelation.getId();
		// A value of 1 puts the relation's own name first and uses prefix "k". Any other value
		// swaps the column order and uses "j", so the two indexes get distinct names.
		if(nIndexOneOrTwo == 1)
		{
			strMTMFirstRelationName[0] = objRelation.getName();
			strMTMSecondRelationName[0] = objRelation.getInverseName();
			strMTMIndexFirstChar = "k";
		}
		else
		{
			strMTMSecondRelationName[0] = objRelation.getName();
			strMTMFirstRelationName[0] = objRelation.getInverseName();
			strMTMIndexFirstChar = "j";
		}

		// Ids are turned into strings first so MessageFormat does not add locale grouping (1000
		// would become "1,000"). For ids 10, 3, 20, 4 and index one, the name is "k10_3_20_4".
		String strFormat = "{0}{1}_{2}_{3}_{4}";
		Object objFormParams[] = new Object[5];
		objFormParams[0] = strMTMIndexFirstChar;
		objFormParams[1] = ""+nFirstTypeId;
		objFormParams[2] = ""+nFirstRelId;
		objFormParams[3] = ""+nSecondTypeId;
		objFormParams[4] = ""+nSecondRelId;
		strMTMIndexName[0] = MessageFormat.format(strFormat, objFormParams);
		strMTMIndexName[0] = strMTMIndexName[0].toLowerCase();

		strCreateMTMIndex.append("\nCREATE UNIQUE INDEX ");
		strCreateMTMIndex.append(strMTMIndexName[0]);
		strCreateMTMIndex.append(" \n\tON ");
		strCreateMTMIndex.append(strMTMTableName);
		strCreateMTMIndex.append(" \n\t(");
		strCreateMTMIndex.append(strMTMFirstRelationName[0]);
		strCreateMTMIndex.append(", ");
		strCreateMTMIndex.append(strMTMSecondRelationName[0]);
		strCreateMTMIndex.append(") \n");

		// Default SQL string 8 supplies a storage clause for the index when it is defined.
		DataDictSqlString sqlString = dbmsSchema.getDefaultSqlString(8);
		if (sqlString != null)
		{
			String strPhysicalStorage = sqlString.getCurDbmsSqlString(nDbType);
			strCreateMTMIndex.append(strPhysicalStorage);
			strCreateMTMIndex.append(" \n");
		}

		strCreateMTMIndex.append(" \n");

		return strCreateMTMIndex.toString();
	}

	String getMsSqlDbmsCreateGetSPStr(String[] strGetProcedureName, boolean bAlter, int nDbType)
	{
		StringBuffer strCreateGetSP = new StringBuffer();
		String strCreateOrAlter = "";

		if (bAlter)
			strCreateOrAlter = "ALTER";
		else
			strCreateOrAlter = "CREATE";

		String strPrimaryKey = getMsSqlDbmsPrimaryKeyFieldStr();
		// With no primary key field, no procedure is generated and the name array is left
		// unchanged.
		if (!UtlMisc.isEmpty(strPrimaryKey))
		{
			String strTableName = getName();

			// procedure names are limited to 30 characters
			String strTemp = "csp_get_"+strTableName;
			// "csp_get_" is 8 characters, so table names longer than 22 characters are cut to keep
			// the name at 30.
			strGetProcedureName[0] = (strTemp.length() > 30)
				? strTemp.substring(0, 30):strTemp;

			strCreateGetSP.append("\n");
			strCreateGetSP.append(strCreateOrAlter);
			strCreateGetSP.append(" PROCEDURE ");
			strCreateGetSP.append(strGetProcedureName[0]);
			strCreateGetSP.append(" (@oid int) AS ");

			strCreateGetSP.append("\n\t");
			strCreateGetSP.append("SELECT ");
			String strViewFields = getDbmsCreateViewFieldsStr(nDbType, null, null);
			strCreateGetSP.append(strViewFields);
			strCreateGetSP.append(" \n\t  FROM ");
			strCreateGetSP.append("table_");
			strCreateGetSP.append(strTableName);
			strCreateGetSP.append(" \n\t WHERE ");
			strCreateGetSP.append(strPrimaryKey);
			strCreateGetSP.append(" = @oid \n\n");
		}

		return strCreateGetSP.toString();
	}

	/**
	 * A table must have exactly one key field. A second key raises 145752511, and none raises
	 * 145752495. A non-table with no key returns "".
	 */
	String getMsSqlDbmsPrimaryKeyFieldStr()
	{
		String strPrimaryKeyField = "";
		String strTableName = getName();

		int nMaxFieldIdx = this.getFieldCount();
		boolean bFoundKeyField = false;
		DataDictField field = null;
		for (int nFieldIdx = 0; nFieldIdx<nMaxFieldIdx; nFieldIdx++)
		{
			field = this.getField(nFieldIdx);
			if (field.isKeyField())  
			{
				if (bFoundKeyField)
					throw new CboError(145752511, "DataDictTable.getMsSqlDbmsPrimaryKeyFieldStr",new String[]{strTableName});
				strPrimaryKeyField = field.getName();
				bFoundKeyField = true;
			}
		}

		if (isTable() && !bFoundKeyField)
			throw new CboError(145752495, "DataDictTable.getMsSqlDbmsPrimaryKeyFieldStr",new String[]{strTableName});
		return strPrimaryKeyField;
	}

	String getMsSqlDbmsGrantGetSPStr(String strGetProcedureName)
	{
		StringBuffer strGrantGetSP = new StringBuffer();
		strGrantGetSP.append("\nGRANT EXECUTE \n   ON ");
		strGrantGetSP.append(strGetProcedureName);
		strGrantGetSP.append(" \n   TO PUBLIC \n\n");
		return strGrantGetSP.toString();
	}

	String getMsSqlDbmsCreateRlSPStr(int nRelationIdx, boolean bAlter, String[] strProcedureName)
	{
		int nRelationType = -1;
		String strCreateOrAlter = "";

		if (bAlter)
			strCreateOrAlter = "ALTER";
		else
			strCreateOrAlter = "CREATE";

		DataDictRelation relation = this.getRelation(nRelationIdx);
		nRelationType = relation.getRelType();

		// Only relation types 1 and 4 get an rl_ procedure; any other type returns "".
		if (nRelationType != 1 && 
				nRelationType != 4)
		{
			return "";
		}

		String strPrimaryKeyObjectName = this.getName();
		String strPrimaryRelationName = relation.getName();
		int nPrimaryTypeId = this.getId();
		String strPrimaryTypeId = "" + nPrimaryTypeId;
		int nPrimaryTypeIdLength = strPrimaryTypeId.length();
		String strForeignKeyObjectName = relation.getInverseTableName();
		String strForeignRelationName = relation.getInverseName();
		String strExclusiveTypeFieldName = relation.getFocusFieldName();
		String strExclusiveIdFieldName = relation.getPhysRelName();

		String strPrimaryKeyTableName = "table_" + strPrimaryKeyObjectName;
		String strForeignKeyTableName = "table_" + strForeignKeyObjectName;

		// The suffixes "1" and "2" keep the two parameter names distinct even when both ends are
		// the same table.
		String strPrimaryKeyName = strPrimaryKeyObjectName+"1";
		String strForeignKeyName = strForeignKeyObjectName+"2";

		// keep "rl_" plus the relation name within 30 characters
		String strTemp = (strPrimaryRelationName.length() > 27)
			? strPrimaryRelationName.substring(0, 27):strPrimaryRelationName;
		strProcedureName[0] = "rl_" + strTemp;

		// An exclusive relation also writes this table's id into the focus type field, e.g.
		// "focus_type = 42" for table id 42.
		boolean bExclusive = relation.isFlagSet(1);
		String strCreateRlSP = "";
		StringBuffer strCreateRlSPTemplate = new StringBuffer();
		Object[] formParams = new Object[11];
		formParams[0] = strCreateOrAlter;
		formParams[1] = strProcedureName[0];
		formParams[2] = strPrimaryKeyName;
		formParams[3] = strForeignKeyName;
		formParams[4] = strForeignKeyTableName;
		if(!bExclusive)
		{
			strCreateRlSPTemplate.append("\n{0} PROCEDURE {1} ( @{2} int, @{3} int ) \n")
				.append("AS \tUPDATE {4} \n")
				.append("\t  SET \t{5} = @{6} \n")
				.append("\t  WHERE \tobjid = @{7} \n\n");
			formParams[5] = strForeignRelationName;
			formParams[6] = strPrimaryKeyName;
			formParams[7] = strForeignKeyName;
		}
		else
		{
			strCreateRlSPTemplate.append("\n{0} PROCEDURE {1} ( @{2} int, @{3} int ) \n")
				.append("AS \tUPDATE {4} \n")
				.append("\t  SET \t{5} = @{6}, {7} = {8} \n")
				.append("\t  WHERE \tobjid = @{9} \n\n");
			formParams[5] = strExclusiveIdFieldName;
			formParams[6] = strPrimaryKeyName;
			formParams[7] = strExclusiveTypeFieldName;
			formParams[8] = ""+nPrimaryTypeId;
			formParams[9] = strForeignKeyName;
		}
		strCreateRlSP = MessageFormat.format(strCreateRlSPTemplate.toString(), formParams);

		return strCreateRlSP;

	}

	String getMsSqlDbmsGrantRlSPStr(String strRlProcedureName)
	{
		StringBuffer strGrantRlSP = new StringBuffer();
		strGrantRlSP.append("GRANT EXECUTE \n   ON ")
			.append(strRlProcedureName)
			.append(" \n   TO PUBLIC \n\n");
		return strGrantRlSP.toString();
	}

	String getDbmsDropColumnsStr(int nDbType)
	{
		StringBuffer strDropFieldList = new StringBuffer();
		StringBuffer strDropFromTable = new StringBuffer();
		String strDropField = "";
		DataDictField field = null;

		int nMaxFieldIdx = getFieldCount();
		for( int nFieldIdx=0; nFieldIdx<nMaxFieldIdx; nFieldIdx++ )
		{
			field = getField(nFieldIdx);
			strDropField = field.getDbmsDropColumnStr(nDbType); 
			if (strDropField != null && (strDropField.length() > 0))
			{
				if (strDropFieldList.length() > 0)
					strDropFieldList.append(", \n\t\t");
				strDropFieldList.append(strDropField);
			}
		}

		// If no field yields a drop clause, the result is "".
		if (strDropFieldList.length() > 0)
		{
			strDropFromTable.append("\nALTER TABLE table_");
			strDropFromTable.append(this.getName());
			// SQL Server takes a plain comma list after DROP, while Oracle needs the list in
			// parentheses.
			if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType))
			{
				strDropFromTable.append(" \n\tDROP\t");
				strDropFromTable.append(strDropFieldList);
			}
			else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType))
			{
				strDropFromTable.append(" \n\tDROP (\t");
				strDropFromTable.append(strDropFieldList);
				strDropFromTable.append(" \n\t) ");
			}
			else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbType))
			{
				strDropFromTable.append("");
			}
			else
			{
				strDropFromTable.append("");
				return strDropFromTable.toString();
			}
			strDropFromTable.append(" \n\n");
		}
		return strDropFromTable.toString();
	}

    String getDbmsAddColumnsStr(int nDbType, boolean bUnicode) {
        String strAddToTable = null;

        StringBuffer strAddFieldList = new StringBuffer();
        StringBuffer strAddToTableBuf = new StringBuffer();

        String strAddField = "";
        int nMaxFieldIdx = getFieldCount();
        int nFieldIdx = 0;
        DataDictField field = null;

        /*
         * Oracle and SQL Server: all columns go into one comma separated list.
         */
        if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType)
                || LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {

            for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++) {
                field = getField(nFieldIdx);
                strAddField = field.getDbmsAddColumnStr(nDbType, bUnicode);
                // Fields whose column text is empty are skipped before a separator is added, so
                // the list never holds an empty entry or a doubled comma.
                if (strAddField.length() > 0) {
                    if (strAddFieldList.length() > 0) {
                        strAddFieldList.append(", \n\t\t");
                    }
                    strAddFieldList.append(strAddField);
                }
            }
        } else {
            /*
             * DB2: every further column gets its own ADD clause.
             */
            if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbType)) {
                for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++) {
                    field = getField(nFieldIdx);
                    if (field.getGenericId() != 154) {
                        strAddField = field.getDbmsAddColumnStr(nDbType, bUnicode);
                    } else {
                        /*
                         * Add Identity column in DB2
                         */
                        strAddField = field.getDbmsAddIdentityColumnStr();
                    }

                    if (strAddField.length() > 0) {
                        if (strAddFieldList.length() > 0) {
                            strAddFieldList.append("\n ADD \t");
                        }
                        strAddFieldList.append(strAddField);
                    }
                }
            }
        }

        // With no fields, only empty column texts, or a database type outside the three families,
        // no ALTER TABLE is produced and "" is returned.
        if (strAddFieldList.length() > 0) {
            strAddToTableBuf.append("\nALTER TABLE table_");
            strAddToTableBuf.append(getName());

            if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {
                strAddToTableBuf.append(" \n\tADD\t");
                strAddToTableBuf.append(strAddFieldList);
            } else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType)) {
                // Example for Oracle with columns a and b: "\nALTER TABLE table_T \tADD (\ta,
                // \n\t\tb ) \n\n".
                strAddToTableBuf.append(" \tADD (\t");
                strAddToTableBuf.append(strAddFieldList);
                strAddToTableBuf.append(" ) ");
            } else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbType)) {
                // The first DB2 column takes this ADD, and each further column already carries its
                // own ADD from the loop above.
                strAddToTableBuf.append(" \n\tADD \t");
                strAddToTableBuf.append(strAddFieldList);
            }

            strAddToTableBuf.append(" \n\n");
        }

        strAddToTable = strAddToTableBuf.toString();
        return strAddToTable;
    }

    String getAdpDeleteUnoptimizedViewFieldsStr(int nDbType) {
        StringBuffer strDeleteTemplate = new StringBuffer();
        String strDelete = "";

        if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {
            strDeleteTemplate.append("DELETE FROM adp_view_field \n\t\t");
            strDeleteTemplate.append(" WHERE view_type_id = {0}  \n");
            strDeleteTemplate.append("   AND (flags & 0x01) = 0 \n\n");
        } else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType)) {

            strDeleteTemplate.append("DELETE FROM adp_view_field \n\t\t");
            strDeleteTemplate.append(" WHERE view_type_id = {0}  \n");
            strDeleteTemplate.append("   AND TO_NUMBER(BITAND(flags,1)) = 0 \n\n");
        } else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbType)) {

            strDeleteTemplate.append("DELETE FROM adp_view_field \n\t\t");
            strDeleteTemplate.append(" WHERE view_type_id = {0}  \n");
            strDeleteTemplate.append("   AND BITAND(flags,1) = 0 \n\n");
        }

        // The id is passed as a String so that MessageFormat does not add locale number grouping.
        // Example: 1234 stays "1234" instead of becoming "1,234". For an unknown database type the
        // template is empty and the result is "".
        strDelete = MessageFormat.format(strDeleteTemplate.toString(), "" + getId());
        return strDelete;
    }

    String getAdpDeleteUnoptimizedViewJoinStr(int nDbType) {
        StringBuffer strDeleteTemplate = new StringBuffer();
        String strDelete = "";

        if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {
            strDeleteTemplate.append("DELETE FROM adp_join \n\t\t");
            strDeleteTemplate.append(" WHERE view_type_id = {0}  \n");
            strDeleteTemplate.append("   AND (flags & 0x01) = 0 \n\n");
        } else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType)) {

            strDeleteTemplate.append("DELETE FROM adp_join \n\t\t");
            strDeleteTemplate.append(" WHERE view_type_id = {0}  \n");
            strDeleteTemplate.append("   AND TO_NUMBER(BITAND(flags,1)) = 0 \n\n");
        } else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbType)) {
            strDeleteTemplate.append("DELETE FROM adp_join \n\t\t");
            strDeleteTemplate.append(" WHERE view_type_id = {0}  \n");
            strDeleteTemplate.append("   AND BITAND(flags,1) = 0 \n\n");
        }

        // An unknown database type yields "", as above.
        strDelete = MessageFormat.format(strDeleteTemplate.toString(), "" + getId());

        return strDelete;
    }

    String getAdpDeleteStr() {
        StringBuffer strDeleteTemplate = new StringBuffer();
        String strDelete = "";

        strDeleteTemplate.append("DELETE FROM adp_object \n\t\t");
        strDeleteTemplate.append(" WHERE type_id = {0}  \n\n");

        // The id is passed as a String for the same reason as above.
        strDelete = MessageFormat.format(strDeleteTemplate.toString(), "" + getId());
        return strDelete;
    }

    String getAdpInitOidStr() {

        // Only tables get an object number row; anything else yields "".
        if (!isTable()) {
            return "";
        }

        StringBuffer strInitOidTemplate = new StringBuffer();
        String strInitOid = "";

        strInitOidTemplate.append("\nINSERT INTO adp_tbl_oid \n\t");
        strInitOidTemplate.append("(type_id, obj_num) \n\t");
        strInitOidTemplate.append("VALUES \n\t");
        strInitOidTemplate.append("({0}, {1}) \n\n");

        // The object number row starts at 0 for this type id.
        strInitOid = MessageFormat.format(strInitOidTemplate.toString(), "" + getId(), "0");

        return strInitOid;

    }

    String getBinaryArrayIndexName(String strBinaryArrayName) {
        StringBuffer strBinaryArrayIndexName = new StringBuffer();
        String strBinaryArrayIndexFirstChar = "i";
        // Builds "i", then at most the first 16 characters, then the last character, all
        // lowercased. Example: "abc" gives "iabcc", and a 20-character name "ABCDEFGHIJKLMNOPQRST"
        // gives "iabcdefghijklmnopt", 18 characters at most. An empty name fails on charAt(-1).
        String strMiddle = (strBinaryArrayName.length() > 16)
                ? strBinaryArrayName.substring(0, 16) : strBinaryArrayName;

        strBinaryArrayIndexName
                .append(strBinaryArrayIndexFirstChar)
                .append(strMiddle)
                .append(strBinaryArrayName.charAt(strBinaryArrayName.length() - 1));

        String strRet = strBinaryArrayIndexName.toString();

        return strRet.toLowerCase();
    }

    /**
     * Renumbers the field ids: baseline fields before custom ones, included
     * fields before deleted ones. Multilingual shadow fields take the id of
     * their base field plus the language index.
     *
     * @param objLangDataDict dictionary holding the languages
     */
    void renumberSpecFieldId(DataDictionary objLangDataDict) {
        final String strMethodName = "DataDictTable.renumberSpecFieldId";
        int nBaseLineIncludeCount = 0;
        int nBaseLineExcludeCount = 0;
        int nBaseLineNewIncludeId = 0;
        int nBaseLineNewExcludeId = 0;
        int nCustomIncludeCount = 0;
        int nCustomExcludeCount = 0;
        int nCustomNewIncludeId = 0;
        int nCustomNewExcludeId = 0;
        int nCurFieldId = -1;
        int nNewFieldId = -1;
        DataDictField objField = null;
        DataDictField objBaseField = null;
        int nFieldIdx = 0;
        int nFieldCount = getFieldCount();
        int nIdIncrement = 1;

        String strShadowFieldName = "";
        for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++) {
            objField = getField(nFieldIdx);

            // Any missing field entry aborts the whole renumbering with the table name.
            if (objField == null) {
                throw new CboError(145752468, strMethodName,
                        new String[] {getName()});
            }

            nCurFieldId = objField.getId();
            if (nCurFieldId > 1000000) {
                nCurFieldId = nCurFieldId - 1000000;
            }

            // These are the same fields the second pass renumbers. Fields with flag 16384 but not
            // 262144 are neither counted nor renumbered and keep their id.
            if (!objField.isFlagSet(DataDictField.FOREIGNKEY)
                    || objField.isFlagSet(DataDictField.FOCUSIDFIELD)) {
                // Count number of excluded vs included fields
                if (objField.isFlagSet(1)) {
                    if (objField.isStatusFlagSet(1, 9)) {
                        nBaseLineExcludeCount++;
                    } else {
                        nBaseLineIncludeCount++;
                    }
                } else {
                    if (objField.isStatusFlagSet(1, 9)) {
                        nCustomExcludeCount++;
                    } else {
                        nCustomIncludeCount++;
                    }
                }
            }
        }
        /* Now set the start id of each group */
        nBaseLineNewIncludeId = 0;
        // Group order is baseline included, custom included, baseline deleted, custom deleted.
        // Example: 3, 2, 1 and 1 fields give start ids 0, 3, 5 and 6.
        nCustomNewIncludeId = nBaseLineIncludeCount;
        nBaseLineNewExcludeId = nBaseLineIncludeCount + nCustomIncludeCount;
        nCustomNewExcludeId = nBaseLineIncludeCount + nCustomIncludeCount
                + nBaseLineExcludeCount;

        int nLanguageCnt = objLangDataDict.getLanguageCount();
        String strShadowSuffix = "";
        String strBaseFieldName = "";
        int nSuffixOffset = -1;

        for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++) {
            objField = getField(nFieldIdx);
            if (objField == null) {
                throw new CboError(145752468, strMethodName,
                        new String[] {getName()});
            }

            // Skipped fields take no id, matching the count pass above.
            if (objField.isFlagSet(DataDictField.FOREIGNKEY)
                    && !objField.isFlagSet(DataDictField.FOCUSIDFIELD)) {
                continue;
            }

            nSuffixOffset = -1;
            nIdIncrement = 1;
            if (objField.isFlagSet(DataDictField.MULTILINGUAL)) {
                if (!objField.isFlagSet(DataDictField.NONBASE_LANGUAGE)) {
                    // Base field: reserve one id per language unless deleted
                    if (objField.isStatusFlagSet(1, 9)) {
                        nIdIncrement = 1;
                    } else {
                        // An included multilingual base field reserves one id per language, while
                        // the counting pass counted it only once. The group starts stay consistent
                        // only if its included shadow fields, each counted once in the same group,
                        // make up the other nLanguageCnt - 1 ids. With no languages the increment
                        // is 0, and the base field shares its id with the next field in its group.
                        nIdIncrement = nLanguageCnt;
                    }
                } else {
                    nNewFieldId = -1;
                    if (!objField.isStatusFlagSet(1, 9)) {
                        nIdIncrement = 1;
                        // Shadow field: find its base field by the language suffix
                        for (int nLanguageIdx = 0; nLanguageIdx < nLanguageCnt; nLanguageIdx++) {
                            DataDictLanguage objLanguage = objLangDataDict.getLanguage(nLanguageIdx);
                            if (objLanguage == null) {
                                throw new CboError(145752602, strMethodName,
                                        new String[] {""});
                            }
                            if (!objLanguage.IsBaseLanguage()) {
                                strShadowSuffix = objLanguage.getMultilingualCode();
                                // A blank multilingual code falls back to the language's default
                                // code key, so a language with no explicit code can still match.
                                if (strShadowSuffix.trim().length() == 0) {
                                    strShadowSuffix = objLanguage.getDefaultMultilingualCodeKey();
                                }
                                strShadowFieldName = objField.getName();
                                // The first non-base language, in dictionary order, whose code
                                // occurs anywhere in the field name wins. The base field name is
                                // everything before the last occurrence of that code, and the
                                // search stops at the first match.
                                nSuffixOffset = strShadowFieldName.lastIndexOf(strShadowSuffix);
                                if (nSuffixOffset != -1) {
                                    strBaseFieldName = strShadowFieldName.substring(0, nSuffixOffset);
                                    objBaseField = findField(strBaseFieldName);
                                    if (objBaseField == null) {
                                        throw new CboError(145752609, strMethodName,
                                                new String[] {getName(), strBaseFieldName});
                                    }
                                    // Reads the base field's id as it stands now. The base field
                                    // must come earlier in the field list than its shadows so that
                                    // it already holds its new id; otherwise the shadow is derived
                                    // from the base field's old id. Example: base field renumbered
                                    // to 10, matching language at index 2, so the shadow gets 12.
                                    nNewFieldId = objBaseField.getId() + nLanguageIdx;
                                    break;
                                }
                            }
                        }
                        // No non-base language code matched the shadow field's name, so it cannot
                        // be tied to a base field.
                        if (nNewFieldId == -1) {
                            throw new CboError(145752610, strMethodName,
                                    new String[] {getName(), strShadowFieldName});
                        }
                    } else {
                        // A deleted shadow field is not derived from its base field. It takes a
                        // single id from the deleted group of its baseline or custom side.
                        nIdIncrement = 1;
                        if (objField.isFlagSet(1)) {
                            nNewFieldId = nBaseLineNewExcludeId;
                            nBaseLineNewExcludeId = nBaseLineNewExcludeId + nIdIncrement;
                        } else {
                            nNewFieldId = nCustomNewExcludeId;
                            nCustomNewExcludeId = nCustomNewExcludeId + nIdIncrement;
                        }
                    }
                }
            }

            // Every field that is not a shadow field, including a multilingual base field, draws
            // from one of the four group counters. The counter then advances by nIdIncrement,
            // which is 1 or nLanguageCnt.
            if (!objField.isFlagSet(DataDictField.NONBASE_LANGUAGE)) {
                if (objField.isFlagSet(1)) {

                    if (objField.isStatusFlagSet(1, 9)) {
                        nNewFieldId = nBaseLineNewExcludeId;
                        nBaseLineNewExcludeId = nBaseLineNewExcludeId + nIdIncrement;
                    } else {
                        nNewFieldId = nBaseLineNewIncludeId;
                        nBaseLineNewIncludeId = nBaseLineNewIncludeId + nIdIncrement;
                    }
                } else {
                    if (objField.isStatusFlagSet(1, 9)) {
                        nNewFieldId = nCustomNewExcludeId;
                        nCustomNewExcludeId = nCustomNewExcludeId + nIdIncrement;
                    } else {
                        nNewFieldId = nCustomNewIncludeId;
                        nCustomNewIncludeId = nCustomNewIncludeId + nIdIncrement;
                    }

                }
            }

            nCurFieldId = objField.getId();
            // The table and the field get status flags only when an id really changes, so an
            // unchanged layout leaves both untouched.
            if (nCurFieldId != nNewFieldId) {
                objField.setId(nNewFieldId);
                setStatusFlag(0, 11);
                objField.setStatusFlag(0, 8);
            }
        }
    }

    /**
     * Renumbers the relation ids: baseline relations before custom ones,
     * included relations before deleted ones, and, where exclusive subtype
     * relations exist next to custom ones, plain relations before exclusive
     * ones within each group.
     *
     * @param dict Reference to data dictionary (used for inverses).
     */
    void renumberSpecRelId(DataDictionary dict) {
        boolean bHasExclusive = false;
        boolean bHasCustom = false;
        DataDictRelation relation = null;
        int nRelationCount = getRelationCount();
        int nRelationIdx = 0;
        for (nRelationIdx = 0; nRelationIdx < nRelationCount; nRelationIdx++) {
            relation = getRelation(nRelationIdx);
            if (relation == null) {
                throw new CboError(145752277,
                        "DataDictTable.renumberSpecRelId",
                        new String[] {"relation is null"});
            }
            // For relations, flag 1 is part of the exclusive test; baseline is flag 1048576. This
            // differs from fields, where flag 1 marks baseline.
            if (relation.isFlagSet(1)) {
                if ((relation.getRelType() == 2)
                        || (relation.getRelType() == 3)) {
                    bHasExclusive = true;
                }
            }
            if (!relation.isFlagSet(DataDictRelation.REL_FLAGS_BASELINE)) {
                bHasCustom = true;
            }
        }

        // The eight-group layout is used only when an exclusive relation and a custom relation
        // both exist; otherwise the four-group layout below applies.
        if (bHasExclusive && bHasCustom) {

            int nBaseLineRelationIncludeCount = 0;
            int nBaseLineRelationExcludeCount = 0;
            int nBaseLineExclusiveIncludeCount = 0;
            int nBaseLineExclusiveExcludeCount = 0;

            int nBaseLineRelationNewIncludeId = 0;
            int nBaseLineRelationNewExcludeId = 0;
            int nBaseLineExclusiveNewIncludeId = 0;
            int nBaseLineExclusiveNewExcludeId = 0;

            int nCustomRelationIncludeCount = 0;
            int nCustomRelationExcludeCount = 0;
            int nCustomExclusiveIncludeCount = 0;
            int nCustomExclusiveExcludeCount = 0;

            int nCustomRelationNewIncludeId = 0;
            int nCustomRelationNewExcludeId = 0;
            int nCustomExclusiveNewIncludeId = 0;
            int nCustomExclusiveNewExcludeId = 0;

            int nCurRelationId = -1;
            int nNewRelationId = -1;
            boolean bIsExclusive = false;
            boolean bIsBaseline = false;
            boolean bIsDelete = false;

            nRelationCount = getRelationCount();

            // Do this in a two step fashion :-
            // First determine how many included vs excluded we have
            for (nRelationIdx = 0; nRelationIdx < nRelationCount; nRelationIdx++) {
                relation = getRelation(nRelationIdx);
                if (relation == null) {
                    throw new CboError(145752277,
                            "DataDictTable.renumberSpecRelId",
                            new String[] {"2. relation is null"});
                }
                bIsBaseline = relation.isFlagSet(DataDictRelation.REL_FLAGS_BASELINE);
                bIsDelete = relation.isStatusFlagSet(1, 9);
                bIsExclusive = relation.isFlagSet(1);
                if (bIsExclusive) {
                    bIsExclusive = ((relation.getRelType() == 2)
                            || (relation.getRelType() == 3));
                }

                nCurRelationId = relation.getId();
                if (nCurRelationId > 1000000) {
                    nCurRelationId = nCurRelationId
                            - 1000000;
                }
                if (bIsBaseline) {
                    if (bIsDelete) {
                        if (bIsExclusive) {
                            nBaseLineExclusiveExcludeCount++;
                        } else {
                            nBaseLineRelationExcludeCount++;
                        }
                    } else {
                        if (bIsExclusive) {
                            nBaseLineExclusiveIncludeCount++;
                        } else {
                            nBaseLineRelationIncludeCount++;
                        }
                    }
                } else {
                    if (bIsDelete) {
                        if (bIsExclusive) {
                            nCustomExclusiveExcludeCount++;
                        } else {
                            nCustomRelationExcludeCount++;
                        }
                    } else {
                        if (bIsExclusive) {
                            nCustomExclusiveIncludeCount++;
                        } else {
                            nCustomRelationIncludeCount++;
                        }
                    }
                }
            }

            // Now set the start id of each group, one group after the other
            nBaseLineRelationNewIncludeId = 0;
            // Start ids follow one another: baseline plain, baseline exclusive, custom plain,
            // custom exclusive, first for included and then for deleted relations. Example:
            // included counts 2, 1, 3, 1 give starts 0, 2, 3, 6; deleted groups then begin at 7.
            nBaseLineExclusiveNewIncludeId = nBaseLineRelationNewIncludeId
                    + nBaseLineRelationIncludeCount;
            nCustomRelationNewIncludeId = nBaseLineExclusiveNewIncludeId
                    + nBaseLineExclusiveIncludeCount;
            nCustomExclusiveNewIncludeId = nCustomRelationNewIncludeId
                    + nCustomRelationIncludeCount;

            nBaseLineRelationNewExcludeId = nCustomExclusiveNewIncludeId
                    + nCustomExclusiveIncludeCount;
            nBaseLineExclusiveNewExcludeId = nBaseLineRelationNewExcludeId
                    + nBaseLineRelationExcludeCount;
            nCustomRelationNewExcludeId = nBaseLineExclusiveNewExcludeId
                    + nBaseLineExclusiveExcludeCount;
            nCustomExclusiveNewExcludeId = nCustomRelationNewExcludeId
                    + nCustomRelationExcludeCount;

            if (nRelationCount != (nCustomExclusiveNewExcludeId
                    + nCustomExclusiveExcludeCount)) {
                throw new CboError(145752277,
                        "DataDictTable.renumberSpecRelId",
                        new String[] {"relation count doesn't match"});
            }

            // Second, assign new Id's
            for (nRelationIdx = 0; nRelationIdx < nRelationCount; nRelationIdx++) {
                relation = getRelation(nRelationIdx);
                if (relation == null) {
                    throw new CboError(145752277,
                            "DataDictTable.renumberSpecRelId",
                            new String[] {"3. relation is null"});
                }
                bIsBaseline = relation.isFlagSet(DataDictRelation.REL_FLAGS_BASELINE);
                bIsDelete = relation.isStatusFlagSet(1, 9);
                bIsExclusive = relation.isFlagSet(1);
                if (bIsExclusive) {
                    bIsExclusive = ((relation.getRelType() == 2)
                            || (relation.getRelType() == 3));
                }

                if (bIsBaseline) {
                    if (bIsDelete) {
                        if (bIsExclusive) {
                            // Post-increment hands out the current start id and then advances that
                            // group's counter for the next relation.
                            nNewRelationId = nBaseLineExclusiveNewExcludeId++;
                        } else {
                            nNewRelationId = nBaseLineRelationNewExcludeId++;
                        }
                    } else {
                        if (bIsExclusive) {
                            nNewRelationId = nBaseLineExclusiveNewIncludeId++;
                        } else {
                            nNewRelationId = nBaseLineRelationNewIncludeId++;
                        }
                    }
                } else {
                    if (bIsDelete) {
                        if (bIsExclusive) {
                            nNewRelationId = nCustomExclusiveNewExcludeId++;
                        } else {
                            nNewRelationId = nCustomRelationNewExcludeId++;
                        }
                    } else {
                        if (bIsExclusive) {
                            nNewRelationId = nCustomExclusiveNewIncludeId++;
                        } else {
                            nNewRelationId = nCustomRelationNewIncludeId++;
                        }
                    }
                }

                nCurRelationId = relation.getId();
                if (nCurRelationId != nNewRelationId) {
                    relation.setId(nNewRelationId);
                    setStatusFlag(0, 11);
                    relation.setStatusFlag(0, 8);
                }
            }
        } else {
            int nBaseLineIncludeCount = 0;
            int nBaseLineExcludeCount = 0;
            int nBaseLineNewIncludeId = 0;
            int nBaseLineNewExcludeId = 0;
            int nCustomIncludeCount = 0;
            int nCustomExcludeCount = 0;
            int nCustomNewIncludeId = 0;
            int nCustomNewExcludeId = 0;

            int nCurRelationId = -1;
            int nNewRelationId = -1;

            nRelationCount = getRelationCount();
            // First determine how many included vs excluded we have
            for (nRelationIdx = 0; nRelationIdx < nRelationCount; nRelationIdx++) {
                relation = getRelation(nRelationIdx);
                if (relation == null) {
                    throw new CboError(145752277,
                            "DataDictTable.renumberSpecRelId",
                            new String[] {"4. relation is null"});
                }

                nCurRelationId = relation.getId();
                if (nCurRelationId > 1000000) {
                    nCurRelationId = nCurRelationId
                            - 1000000;
                }

                if (relation.isFlagSet(DataDictRelation.REL_FLAGS_BASELINE)) {
                    if (relation.isStatusFlagSet(1, 9)) {
                        nBaseLineExcludeCount++;
                    } else {
                        nBaseLineIncludeCount++;
                    }
                } else {
                    if (relation.isStatusFlagSet(1, 9)) {
                        nCustomExcludeCount++;
                    } else {
                        nCustomIncludeCount++;
                    }
                }
            }

            // Set the start id of each group
            nBaseLineNewIncludeId = 0;
            // Same four-group order as for fields: baseline included, custom included, baseline
            // deleted, custom deleted.
            nCustomNewIncludeId = nBaseLineIncludeCount;
            nBaseLineNewExcludeId = nBaseLineIncludeCount + nCustomIncludeCount;
            nCustomNewExcludeId = nBaseLineIncludeCount + nCustomIncludeCount
                    + nBaseLineExcludeCount;

            // Then assign new ids in order
            for (nRelationIdx = 0; nRelationIdx < nRelationCount; nRelationIdx++) {
                relation = getRelation(nRelationIdx);
                if (relation == null) {
                    throw new CboError(145752277,
                            "DataDictTable.renumberSpecRelId",
                            new String[] {"5. relation is null"});
                }

                if (relation.isFlagSet(DataDictRelation.REL_FLAGS_BASELINE)) {
                    if (relation.isStatusFlagSet(1, 9)) {
                        nNewRelationId = nBaseLineNewExcludeId;
                        nBaseLineNewExcludeId++;
                    } else {
                        nNewRelationId = nBaseLineNewIncludeId;
                        nBaseLineNewIncludeId++;
                    }
                } else {
                    if (relation.isStatusFlagSet(1, 9)) {
                        nNewRelationId = nCustomNewExcludeId;
                        nCustomNewExcludeId++;
                    } else {
                        nNewRelationId = nCustomNewIncludeId;
                        nCustomNewIncludeId++;
                    }
                }

                nCurRelationId = relation.getId();
                if (nCurRelationId != nNewRelationId) {
                    relation.setId(nNewRelationId);
                    // In this layout a changed id also clears the stored inverse table and
                    // inverse, then fetches the inverse again through getInverse(dict, true).
                    relation.setInverseTable(null);
                    relation.setInverse(null);
                    relation.getInverse(dict, true);
                    setStatusFlag(0, 11);
                    relation.setStatusFlag(0, 8);
                }
            }
        }
    }
    
    /*******************************************************************************
     * Find join with the object type and aliases of the given join whose
     * relation matches the given base relation.
     ******************************************************************************/
    DataDictJoin findPredecessorJoin (DataDictJoin kJoin,
                                      DataDictionary kDataDict,
                                      DataDictRelation kBaseRel)
    {
        int             nPredTypId;         // from-table id of base relation
        DataDictRelation kRel = null;
        int             nTypId;             // object type of the given join
        String          sRelName;           // relation name of base relation
        int             nRelTyp;            // relation type of base relation
        String          sTargetTypName;     // target table name of base rel.
        String          sInvRelName;        // Inverse relation name.
        String          sPrimAlias;
        String          sForeignAlias;
        int             i;                  // Loop variable
        int             iMax;
        DataDictJoin    kRet = null;
        DataDictJoin    kMatch = null;
    
        // Retreive table id, relation name and relation type from base rel.
        // Also the target name and inverse name is needed.
        sPrimAlias = kJoin.getPrimaryAlias();
        sForeignAlias = kJoin.getForeignAlias();
        nTypId = kJoin.getObjType();
				
				nPredTypId = kBaseRel.getFromTable().getId();
        sRelName = kBaseRel.getName();
        nRelTyp = kBaseRel.getRelType();
        sTargetTypName = kBaseRel.getInverseTableName();
        sInvRelName = kBaseRel.getInverseName();

        // Loop trough all joins and compare against base relation
        for (i = 0, iMax = getJoinCount(); i < iMax; i++)
        {
            kJoin = getJoin(i);
            // Joins whose join flag is 3 or more are never candidates.
            if (kJoin.getJoinFlag() >= 3)
                continue;
            kMatch = kJoin;
            if (kMatch.getObjType() == nTypId)
            {
                // Aliases are compared ignoring case. The relation name, inverse table name and
                // inverse name below are compared case-sensitively. The first match is returned,
                // or null if none matches.
                if ( (kMatch.getPrimaryAlias().compareToIgnoreCase(sPrimAlias) == 0) && (kMatch.getForeignAlias().compareToIgnoreCase(sForeignAlias) == 0) )
                {
                    kRel = kMatch.getRel(kDataDict);
                    if ((nPredTypId == kRel.getFromTable().getId()) && (sRelName.compareTo(kRel.getName()) == 0) && (nRelTyp == kRel.getRelType()) && (sTargetTypName.compareTo(kRel.getInverseTableName()) == 0) && (sInvRelName.compareTo(kRel.getInverseName()) == 0))
                    {
                        kRet = kMatch;
                        break;
                    }
                }
            }
        }
        return kRet;
    }

    /*******************************************************************************
     * Find relation of the from-table of the given relation whose attributes
     * match the given base relation.
     ******************************************************************************/
    DataDictRelation findRelationByAttributes (DataDictRelation kRel,
                                               DataDictRelation kBaseRel)
    {
        DataDictRelation kRet = null;
        DataDictRelation kMatch = null;
        int             i, iMax;
        DataDictTable   kTblFrom = kRel.getFromTable();
        int             nTypId = kTblFrom.getId();
        String          sRelName = kBaseRel.getName();
        int             nRelTyp = kBaseRel.getRelType();
        String          sTargetTypName = kBaseRel.getInverseTableName();
        String          sInvRelName = kBaseRel.getInverseName();

        // Loop trough all relations and compare against base relation
        for (i = 0, iMax = kTblFrom.getRelationCount(); i < iMax; i++)
        {
            kMatch = kTblFrom.getRelation(i);
            if ((nTypId == kMatch.getFromTable().getId()) && (sRelName.compareTo(kMatch.getName()) == 0) && (nRelTyp == kMatch.getRelType()) && (sTargetTypName.compareTo(kMatch.getInverseTableName()) == 0) && (sInvRelName.compareTo(kMatch.getInverseName()) == 0))
            {
                kRet = kMatch;
                break;
            }
        }
        return kRet;
    }

    String getDbmsAlterIdentityColumnStr()
    {
        StringBuffer    sIdent = new StringBuffer();
        String          sRet = "";
        DataDictField   kField = null;
        int             i, iMax;

        for (i = 0, iMax = getFieldCount(); i < iMax; i++)
        {
            kField = getField(i);
            // Only the first field with generic id 154 contributes.
            if (kField.getGenericId() == 154)
            {
                sRet = kField.getDbmsAlterIdentityColumnStr();
                break;
            }
        }

        // A result of length 0 or 1 counts as no identity clause, and the empty string is
        // returned. Otherwise a table named "case" yields "ALTER TABLE table_case " plus the
        // clause.
        if (sRet.length() > 1)
        {
            sIdent.append("ALTER TABLE table_");
            sIdent.append(getName());
            sIdent.append(" ");
            sIdent.append(sRet);
        }
        return sIdent.toString();
    }

    String getDbmsGrantStr (String sTblName, int nSpecRole, int nDbtyp)
    {
        // An empty table name is refused before any SQL is built.
        if(UtlMisc.isEmpty(sTblName))
            throw new CboError(145752277,
                                "DataDictTable.getDbmsGrantStr",
                                new String[] { "strDbmsTableName is empty" });

        StringBuffer    sGrant = new StringBuffer();
        String          sRights = "";
        String          sRole = "";

        // Only roles 1, 2 and 3 produce a statement; any other value returns an empty string. Role
        // 1 uses the same role name for SQL Server and DB2.
        switch (nSpecRole)
        {
            case 1:
                sRights = " SELECT, INSERT, UPDATE, DELETE "; 
                if (  LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbtyp)
                    ||LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbtyp)        )
                    sRole = "cl_user";
                else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbtyp))
                    sRole = "CLARIFY_USER";
                break;
            case 2:
                sRights = " ALL ";
                if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbtyp))
                    sRole = "administrator";
                else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbtyp))
                    sRole = "CLARIFY_ADMINISTRATOR";
                else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbtyp))
                    sRole = "cl_admin";
                break;
            case 3:
                sRights = " SELECT ";
                if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbtyp))
                    sRole = "reporter";
                else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbtyp))
                    sRole = "CLARIFY_REPORTER";
                else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbtyp))
                    sRole = "cl_reptr";
                break;
        }
        if (sRights.length() > 0)
        {
            // The leading newline and trailing blank line let callers join several grants into one
            // script.
            sGrant.append("\nGRANT ");
            sGrant.append(sRights);
            sGrant.append("\n   ON ");
            sGrant.append(sTblName);
            sGrant.append("\n   TO ");
            sGrant.append(sRole);
            sGrant.append(" \n\n");
        }
        return sGrant.toString();
    }

    String getAdpInsertStr()
    {
        StringBuffer    sInsTmp = new StringBuffer();
        String          sIns = "";
        String          sComment = "";
        String          sGroup = "";
        DataDictSqlString kPhysSql;
        DataDictSqlString kViewSql;
        DataDictSqlString kFilterSql;
        String          sPhysSql = "";
        String          sViewSql = "";
        String          sFilterSql = "";
        kPhysSql = getPhysicalStorageSqlString();
        kViewSql = getSqlViewSqlString();
        kFilterSql = getFilterSqlString();
        // A missing SQL string is written as id 0 in the row.
        if (kPhysSql == null)
        {
            sPhysSql = "0";
        } else {
            sPhysSql = kPhysSql.getObjId();
        }
        if (kViewSql == null)
        {
            sViewSql = "0";
        } else {
            sViewSql = kViewSql.getObjId();
        }
        if (kFilterSql == null)
        {
            sFilterSql = "0";
        } else {
            sFilterSql = kFilterSql.getObjId();
        }
        sComment = getComment().replaceAll("'", "''");
        sGroup = getObjGroup().replaceAll("'", "''");
        int nFlags = getFlags();
        // Tables always store the 0x80000 bit. For example, flags 0x1 are written as 0x80001
        // (524289), while views keep their flags as they are.
        if (isTable())
            nFlags |= DataDictTable.TABLE_FLAGS_CACHEOBJID;
        sInsTmp.append("INSERT INTO adp_object \n");
        sInsTmp.append("\t\t(");
        sInsTmp.append("objid,  seq_id, \n");
        sInsTmp.append("type_id, type_flags, type_name, comments, \n");
        sInsTmp.append("\t\tobj_group, storage_sql_str_id, \n");
        sInsTmp.append("\t\tsql_view_sql_str_id, filter_sql_str_id)  \n");
        sInsTmp.append("\tVALUES \n(");
        sInsTmp.append("\t\t{0}, {1}, \n");
        sInsTmp.append("\t\t{2}, {3}, ''{4}'', ''{5}'', ''{6}'', {7}, {8}, {9}) \n\n");
        // MessageFormat turns each doubled quote in the pattern into one literal quote, so {4} to
        // {6} come out as quoted SQL strings. The doubled quotes already put into sComment and
        // sGroup are argument text, so MessageFormat leaves them doubled and they stay valid SQL
        // escapes.
        sIns = MessageFormat.format(sInsTmp.toString(),
                                    "" + getObjId(), "" + getSeqId(),
                                    "" + getId(), "" + nFlags, getName(),
                                    sComment, sGroup,
                                    sPhysSql, sViewSql, sFilterSql);
        return sIns;
    }

    String getAdpUpdateStr()
    {
        StringBuffer    sUpdTmp = new StringBuffer();
        String          sUpd = "";
        String          sComment = "";
        String          sGroup = "";
        String          sObjId = getObjId();
        DataDictSqlString kPhysSql;
        DataDictSqlString kViewSql;
        DataDictSqlString kFilterSql;
        String          sPhysSql = "";
        String          sViewSql = "";
        String          sFilterSql = "";
        kPhysSql = getPhysicalStorageSqlString();
        kViewSql = getSqlViewSqlString();
        kFilterSql = getFilterSqlString();
        if (kPhysSql == null)
        {
            sPhysSql = "0";
        } else {
            sPhysSql = kPhysSql.getObjId();
        }
        if (kViewSql == null)
        {
            sViewSql = "0";
        } else {
            sViewSql = kViewSql.getObjId();
        }
        if (kFilterSql == null)
        {
            sFilterSql = "0";
        } else {
            sFilterSql = kFilterSql.getObjId();
        }
        sComment = getComment().replaceAll("'", "''");
        sGroup = getObjGroup().replaceAll("'", "''");
        int nFlags = getFlags();
        if (isTable())
            nFlags |= DataDictTable.TABLE_FLAGS_CACHEOBJID;
        sUpdTmp.append("UPDATE adp_object \n");
        sUpdTmp.append("\tSET\ttype_flags = {0}, \n");
        // The objid column is only rewritten when the object id is not "-10". When it is "-10",
        // the pattern has no {8}, and MessageFormat ignores the extra argument.
        if (!sObjId.equals("-10"))        
            sUpdTmp.append("\t\tobjid = {8}, \n");
        sUpdTmp.append("\t\tseq_id = {1}, \n");
        sUpdTmp.append("\t\tcomments = ''{2}'', \n");
        sUpdTmp.append("\t\tobj_group = ''{3}'', \n");
        sUpdTmp.append("\t\tstorage_sql_str_id = {4}, \n");
        sUpdTmp.append("\t\tsql_view_sql_str_id = {5}, \n");
        sUpdTmp.append("\t\tfilter_sql_str_id = {6} \n");
        // The row is matched by type id. The object id itself is only updated above.
        sUpdTmp.append(" WHERE type_id = {7} \n\n");
        
        sUpd = MessageFormat.format(sUpdTmp.toString(),
                                    "" + nFlags, "" + getSeqId(), sComment,
                                    sGroup, sPhysSql, sViewSql, sFilterSql,
                                    "" + getId(), sObjId);
        return sUpd;
    }

    String getAdpDeleteOidStr()
    {
        StringBuffer    sDelOidTmp = new StringBuffer();
        String          sDelOid = "";
        // Only tables have an adp_tbl_oid entry, so views get an empty string.
        if (isTable())
        {
            sDelOidTmp.append("\nDELETE FROM adp_tbl_oid \n\t");
            sDelOidTmp.append(" WHERE type_id = {0}  \n\n");
            sDelOid = MessageFormat.format(sDelOidTmp.toString(), "" + getId());
        }
        return sDelOid;
    }

    int maxFieldId ()
    {
        int             nRet = -1;
        int             i;
        DataDictField   kField;
    
        // Null entries are skipped. The result is -1 when there are no fields, so max + 1 gives 0.
        for (i = 0; i < getFieldCount(); i++)
        {
            kField = getField(i);
            if ((kField != null) && (nRet < kField.getId()))
                nRet = kField.getId();
        }
        /* Add the binary fields */
        for (i = 0; i < getBinaryFieldCount(); i++)
        {
            kField = getBinaryField(i);
            if ((kField != null) && (nRet < kField.getId()))
                nRet = kField.getId();
        }
    
        return nRet;
    }
    
    int maxRelId()
    {
        int             nRet = -1;
        int             i;
        DataDictRelation kRel;
    
        // Null relations are skipped, and -1 is returned when there are none.
        for (i = 0; i < getRelationCount(); i++)
        {
            kRel = getRelation(i);
            if ((kRel != null) && (nRet < kRel.getId()))
                nRet = kRel.getId();
        }
    
        return nRet;
    }
    
    void checkFieldArg (DataDictionary kDataDict,
                        String sName,
                        int nDbtyp,
                        int nSize,
                        int nDec,
                        int nScale,
                        int nFlags,
                        int nCmnTyp,
                        int nGenId,
                        DataDictField kFld,
                        boolean bNeedCreate)
    {
        boolean         bErr = false;
        int             i;
        DataDictField   kFoundFld = null;
    
        // In user mode, a physical table may not receive a field carrying flag 1. Views are exempt
        // from this rule.
        if ( (!kDataDict.isClfyMode()) && (!isNormalView()) && (!isSqlView()) )
        {
            if ((nFlags & 1) != 0)
            {
                String sTrace = "User mode, Flags=" + nFlags + ", predefined field";
                throw new CboError(145752496,
                                    "DataDictTable.checkFieldArg",
                                    new String[] { sTrace } );
            }
        }
    
        // Name uniqueness is only enforced when creating. On an update the field's own name is
        // already present.
        if (bNeedCreate)
        {
            kFoundFld = findField(sName);
            if (kFoundFld != null)
            {
                String sTrace = "Name=" + sName;
                throw new CboError(145752488,
                                    "DataDictTable.checkFieldArg",
                                    new String[] { sTrace });
            }
        }
        // Check database type, array size and decimal precision against the common type
        switch (nCmnTyp)
        {
            case 512:
                if( (nDbtyp != 0) &&
                    (nDbtyp != 1) && 
                    (nDbtyp != 2) )
                {
                    bErr = true; break;
                }
                if (nSize > 0)
                {
                    bErr = true; break;
                }
                if ((nDec != -1) || (nScale != -1))
                {
                    bErr = true; break;
                }
                break;
    
            case 514:
                if (nDbtyp != 3)
                {
                    bErr = true; break;
                }
                if (nSize > -1)
                {
                    bErr = true; break;
                }
                if ((nDec != -1) || (nScale != -1))
                {
                    bErr = true; break;
                }
                break;
    
            case 516:
                if ( (nDbtyp != 7) &&
                     (nDbtyp != 8)  &&
                     (nDbtyp != 6) )
                {
                    bErr = true; break;
                }
                if ((nDbtyp == 8) && (nSize > -1))
                {
                    if (!isView())
                    {
                        bErr = true; break;
                    }
                }
                if ((nDbtyp == 8) && (nSize > -1))
                {
                    if (!isView())
                    {
                        bErr = true; break;
                    }
                }
                if ((nDec != -1) || (nScale != -1))
                {
                    bErr = true; break;
                }
                break;
    
            case 609:
                if (nDbtyp != 9)
                {
                    bErr = true; break;
                }
                if (nSize > -1)
                {
                    bErr = true; break;
                }
                if ((nDec != -1) || (nScale != -1))
                {
                    bErr = true; break;
                }
                break;
    
            case 613:
                if (nDbtyp != 4)
                {
                    bErr = true; break;
                }
                if (nSize > -1)
                {
                    bErr = true; break;
                }
                if ((nDec != -1) || (nScale != -1))
                {
                    bErr = true; break;
                }
                break;
    
            case 766:
                if ((nDbtyp != 11) && (nDbtyp != 12))
                {
                    bErr = true; break;
                }
                if (nSize > -1)
                {
                    bErr = true; break;
                }
                if ((nDec <= 0) || (nScale <= 0))
                {
                    bErr = true; break;
                }
                break;
    
            // An unknown common type is always rejected.
            default:
                bErr = true;
                break;
        }
    
        /* Report the field data with the error. */
        if (bErr)
        {
            String sTrace = "CmnTyp=" + nCmnTyp +
                            ", DbTyp=" + nDbtyp +
                            ", ArraySize=" + nSize +
                            ", DecPrecision=" + nDec +
                            ", DecScale=" + nScale;
            throw new CboError(145752489,
                                "DataDictTable.checkFieldArg",
                                new String[] { sTrace } );
        }
    
        // -1 means no generic id, and any lower value is rejected.
        if (nGenId < -1)
        {
            String sTrace = "GenId=" + nGenId;
            throw new CboError(145752495,
                                "DataDictTable.checkFieldArg",
                                new String[] { sTrace });
        }

        /*
         * A generic id may be used only once per table, unless the table
         * allows it (flag 32) or the generic id is 2.
         */
        if(nGenId != -1)
        {
            if(!isFlagSet(32))
            {
                for (i = 0; i < getFieldCount(); i++)
                {
                    kFoundFld = getField(i);
                    if(kFoundFld.getGenericId() == nGenId)
                    {
                        if(nGenId != 2)
                        {
                            if (bNeedCreate)
                            {
                                String sTrace = "GenId=" + nGenId;
                                throw new CboError(145752511,
                                                   "DataDictTable.checkFieldArg",
                                                   new String[] { sTrace });
                            }
                            else    /* only the field itself may hold the generic id */
                            {
                                if(!kFld.isEqual(kFoundFld))
                                {
                                    String sTrace = "GenId=" + nGenId;
                                    throw new CboError(145752511,
                                                       "DataDictTable.checkFieldArg",
                                                       new String[] { sTrace });
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    public DataDictField createTableField (DataDictionary kDataDict,
                                           String sName,
                                           String sLogicalName,
                                           int nDbtyp,
                                           int nSize,
                                           int nDec,
                                           int nScale,
                                           int nFlags,
                                           int nCmnTyp,
                                           int nGenId,
                                           String sDefaultVal,
                                           String sComment)
    {
        int             nSid;
        DataDictField   kField;
    
        // Only normal views are refused here, so SQL views and tables both pass this check.
        if (isNormalView())
            throw new CboError(145752487,
                                "DataDictTable.createTableField", null);
        checkFieldArg(kDataDict, sName, nDbtyp, nSize, nDec, nScale, nFlags,
                      nCmnTyp, nGenId, null, true);
        // Ids come from both the regular and binary field lists, so a new field never reuses a
        // binary field's id. On a table with no fields the first id is 0.
        nSid = maxFieldId() + 1;
        kField = new DataDictField (sName, sLogicalName, getId(), nDbtyp, nSize,
                                    nDec, nScale, (nFlags | 0x80000),
                                    nCmnTyp, nGenId, nSid, sDefaultVal, sComment, this);
        // Flag 0x20 puts the field in the binary list; any other flags put it in the regular list.
        // Flag 0x80000 is always added to the stored flags.
        if ((nFlags & 0x20) == 0)
            addField(kField);
        else
            addBinaryField(kField);
    
        return kField;
    }

    public DataDictField createViewField (DataDictionary kDataDict,
                                          String sName,
                                          String sLogicalName,
                                          int nDbtyp,
                                          int nSize,
                                          int nDec,
                                          int nScale,
                                          int nFlags,
                                          int nCmnTyp,
                                          int nGenId,
                                          String sDefaultVal,
                                          String sComment)
    {
        int             nSid;
        DataDictField   kField;
    
        // This overload only accepts SQL views. Fields that copy a column from another table go
        // through the overload below.
        if (!isSqlView())
        {
            throw new CboError(145752487,
                                "DataDictTable.createViewField", null);
        }

        checkFieldArg(kDataDict, sName, nDbtyp, nSize, nDec, nScale, nFlags,
                      nCmnTyp, nGenId, null, true);
        nSid = maxFieldId() + 1;
        kField = new DataDictField (sName, sLogicalName, getId(), nDbtyp, nSize,
                                    nDec, nScale, (nFlags | 0x80000),
                                    nCmnTyp, nGenId, nSid, sDefaultVal, sComment, this);
        if ((nFlags & 0x20) == 0)
            addField(kField);
        else
            addBinaryField(kField);
    
        return kField;
    }


    public DataDictField createViewField (DataDictionary kDataDict, String sName,
                                          String sLogicalName,
                                          int nGenId,
                                          String sOrigName,
                                          String sFldName,
                                          String sAlias,
                                          String sComment,
                                          int nFlags)
    {
        DataDictField   kField;
        DataDictTable   kTable;
        int             nId = 0;
        int             nOrigId = 0;
        int             nViewId;
        int             nNewFlags = -1;
        DataDictField   kTempField;
        String          sTrace;
    
        // Type, size, precision, scale and default value are copied from the original field rather
        // than checked by checkFieldArg.
        if (!isView())
        {
            throw new CboError (145752490,
                                "DataDictTable.createViewField", null);
        }
    
        if (findField(sName) != null)
        {
            sTrace = "Name=" + sName;
            throw new CboError(145752488,
                                "DataDictTable.createViewField",
                                new String[] { sTrace } );
        }

        // The original table must exist and hold the named field, and the alias is checked against
        // that table's name.
        kTable = kDataDict.findTable(sOrigName, true);
        if (kTable == null)
        {
            sTrace = "Original Table Name=" + sOrigName;
            throw new CboError(145752492,
                                "DataDictTable.createViewField",
                                new String[] { sTrace } );
        }
        nId = kTable.getId();
        kField = kTable.findField(sFldName);
        if (kField == null)
        {
            sTrace = "Original Field Name=" + sFldName;
            throw new CboError (145752494,
                                "DataDictTable.createViewField",
                                new String[] { sTrace } );
        }

        checkAlias (kDataDict, kTable.getName(), sAlias, null, true);
    
        // Derive the view field flags from the original field
        nNewFlags = kField.getFlags();
        if ((nFlags & 4) == 4)
        {
            // A field requested with flag 4 loses bits 1 and 8 and gains 4 and 0x80000. Otherwise
            // it loses 4 and gains 1, 8 and 0x80000. For example, original flags 0x9 with flag 4
            // requested become 0x80004, and original flags 0x4 without it become 0x80009.
            nNewFlags &= ~1;
            nNewFlags &= ~8;
            nNewFlags |= 0x80004;
        } else {
            nNewFlags &= ~4;
            nNewFlags |= 0x80009;
        }
    
        nOrigId = kField.getId();
        nViewId = maxFieldId() + 1;
        kTempField = new DataDictField (sName, sLogicalName, getId(), kField.getOrigDBType(),
                                        kField.getArraySize(), kField.getDecPrecision(), kField.getDecScale(),
                                        nNewFlags, kField.getCmnType(), nGenId, nViewId,
                                        kField.getDefaultValue(), "", this);
        // The field must be added to this view before its view info is set. The original table
        // then records this view's id so it knows it is referenced.
        addField(kTempField);
        kTempField.setViewInfo(nId, nOrigId, sAlias, sComment);
        kTempField.setOriginFieldName(sFldName);
        kTable.addViewArray(getId());
    
        return kTempField;
    }
    
    /**
     * Checks that an alias is not already used by a view field or join of
     * this table for a different table. The compare does not distinguish
     * between upper cases and lower cases.
     */
    void checkAlias(DataDictionary dict, String strTableName, String strAlias,
            Object obj, boolean bCreateMode) {
        // An empty alias never clashes and skips all checks.
        if (strAlias.length() == 0)
            return;
        
        int nIdx = 0;
        DataDictField fld = null;
        DataDictJoin join = null;
        String strAliasOther = "";
        String strTableNameOther = "";
        
        for (nIdx = 0; nIdx < this.getFieldCount(); nIdx++) {
            fld = this.getField(nIdx);
            strAliasOther = fld.getSrcAlias();
            if (strAliasOther.length() == 0)
                continue;
            strTableNameOther = (fld.getOriginField(dict, false)).getTable()
                    .getName();
            // A clash needs the same alias, ignoring case, used for a different table; the same
            // alias for the same table is allowed.
            if (strAlias.compareToIgnoreCase(strAliasOther) == 0
                    && strTableName.compareToIgnoreCase(strTableNameOther) != 0) {
                // In create mode any clash throws and obj is never read, which is why createJoin
                // can pass null. Otherwise a clash is allowed only when obj isEqual the element
                // found, so an edited element does not clash with itself.
                if (bCreateMode == true) {
                    String strTrace = "Table=" + strTableName + ", Alias="
                            + strAlias;
                    throw new CboError(
                            145752513,
                            "DataDictTable.checkAlias", new String[] { strTrace });
                } else if (!((DataDictField) obj).isEqual(fld)) {
                    String strTrace = "Table=" + strTableName + ", Alias="
                            + strAlias;
                    throw new CboError(
                            145752513,
                            "DataDictTable.checkAlias", new String[] { strTrace });
                }
            }
        } /* for */
        for (nIdx = 0; nIdx < this.getJoinCount(); nIdx++) {
            join = this.getJoin(nIdx);
            // Only joins with a flag below 3 are checked, as in tableIdInUse and deleteViewField.
            if (join.getJoinFlag() < 3) {
                strAliasOther = join.getForeignAlias();
                if (strAliasOther.length() != 0) {
                    strTableNameOther = join.getRel(dict)
                            .getFromTableName();
                    if (strAlias.compareToIgnoreCase(strAliasOther) == 0
                            && strTableName
                                    .compareToIgnoreCase(strTableNameOther) != 0) {
                        if (bCreateMode == true) {
                            String strTrace = "Table=" + strTableName
                                    + ", Alias=" + strAlias;
                            throw new CboError(
                                    145752513,
                                    "DataDictTable.checkAlias",
                                    new String[] { strTrace });
                        } else if (!((DataDictJoin) obj).isEqual(join)) {
                            String strTrace = "Table=" + strTableName
                                    + ", Alias=" + strAlias;
                            throw new CboError(
                                    145752513,
                                    "DataDictTable.checkAlias",
                                    new String[] { strTrace });
                        }
                    }
                } /* if (join.getForeignAlias().length()!=0) */
                strAliasOther = join.getPrimaryAlias();
                if (strAliasOther.length() != 0) {
                    strTableNameOther = join.getRel(dict)
                            .getFromTableName();
                    if (strAlias.compareToIgnoreCase(strAliasOther) == 0
                            && strTableName
                                    .compareToIgnoreCase(strTableNameOther) != 0) {
                        if (bCreateMode == true) {
                            String strTrace = "Table=" + strTableName
                                    + ", Alias=" + strAlias;
                            throw new CboError(
                                    145752513,
                                    "DataDictTable.checkAlias",
                                    new String[] { strTrace });
                        } else if (!((DataDictJoin) obj).isEqual(join)) {
                            String strTrace = "Table=" + strTableName
                                    + ", Alias=" + strAlias;
                            throw new CboError(
                                    145752513,
                                    "DataDictTable.checkAlias",
                                    new String[] { strTrace });
                        }
                    }
                } /* if (join.getPrimaryAlias().length()!=0) */
            }
        } /* for */
        
        return;
    }

    /**
     * Validates the arguments of a relation and of its inverse relation.
     * Exclusive relations must use existing focus and physical relation
     * fields, shared consistently within an exclusive set.
     */
    void checkRelArg(DataDictionary dict, String strPhysicalName,
            int nPhysicalRelType, int nGenId, int nRelFlags, int nFlags,
            String strInverseObject, String strInverseRelName,
            String strFocusFieldName, String strPhysRelName,
            String strExclusiveSetName, boolean bCreateMode) {
        int nIdx = 0;
        
        if (bCreateMode && this.findRelation(dict, strPhysicalName) != null) {
            String strTrace = "Name=" + strPhysicalName;
            throw new CboError(145752497, "DataDictTable.checkRelArg",
                    new String[] { strTrace });
        }
        // Only the remainder modulo 8 selects the type, so 10 and 2 both mean type 2. Java's %
        // keeps the sign, so a negative type such as -3 stays -3 and falls to the default arm, as
        // do 0, 6 and 7.
        int nRelType = nPhysicalRelType % 8;
        switch (nRelType) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5: {
            // -1 is accepted; any lower gen id is rejected.
            if (nGenId < -1) {
                String strTrace = "GenId=" + nGenId;
                throw new CboError(145752495, "DataDictTable.checkRelArg",
                        new String[] { strTrace });
            }
            // Outside clfy mode, the flags must have 0x20000 set and 0x40000 clear.
            if (!dict.isClfyMode()
                    && ((nFlags & 0x20000) == 0 || (nFlags & 0x40000) != 0)) {
                String strTrace = "User mode, Flags=" + nFlags
                        + ", REL_FLAGS_REQUIRED";
                throw new CboError(145752499, "DataDictTable.checkRelArg",
                        new String[] { strTrace });
            }
            DataDictTable table = dict.findTable(strInverseObject, true);
            if (table == null) {
                String strTrace = "Inverse Table Name=" + strInverseObject;
                throw new CboError(145752492, "DataDictTable.checkRelArg",
                        new String[] { strTrace });
            }
            // Creating needs an unused inverse relation name; otherwise the inverse relation must
            // already exist.
            if (bCreateMode) {
                if (table.findRelation(dict, strInverseRelName) != null) {
                    String strTrace = "Inverse Relation Name="
                            + strInverseRelName;
                    throw new CboError(145752497,
                            "DataDictTable.checkRelArg",
                            new String[] { strTrace });
                }
            } else if (table.findRelation(dict, strInverseRelName) == null) {
                String strTrace = "Table=" + table.getName()
                        + " Inverse Relation Name=" + strInverseRelName;
                throw new CboError(145752504, "DataDictTable.checkRelArg",
                        new String[] { strTrace });
            }
            // Bit 0 of nRelFlags marks an exclusive relation. For types 2 and 3 its fields live on
            // this table, for the other types on the inverse table.
            if ((nRelFlags & 1) != 0) {
                if (nRelType != 2 && nRelType != 3) {
                    /* Fields are held by the inverse table */
                    if (table.findField(strFocusFieldName) == null
                            || table.findField(strPhysRelName) == null) {
                        String strTrace = "FocusFieldName=" + strFocusFieldName
                                + ", PhysRelName=" + strPhysRelName;
                        throw new CboError(145752500,
                                "DataDictTable.CheckRelArg",
                                new String[] { strTrace });
                    }
                    if (bCreateMode) {
                        // Within one exclusive set every relation must use the same focus and
                        // physical relation field names. A relation outside the set may use
                        // neither name. All compares ignore case.
                        for (nIdx = 0; nIdx < table.getRelationCount(); nIdx++) {
                            DataDictRelation relation = table.getRelation(nIdx);
                            if ((relation.getFlags() & 1) != 0) {
                                if (strExclusiveSetName.compareToIgnoreCase(
                                        relation.getExclusiveSetName()) == 0) {
                                    if (strFocusFieldName.compareToIgnoreCase(
                                            relation.getFocusFieldName()) != 0
                                            || strPhysRelName.compareToIgnoreCase(
                                                    relation.getPhysRelName()) != 0) {
                                        String strTrace = "FocusFieldName="
                                                + strFocusFieldName
                                                + ", PhysRelName=" + strPhysRelName;
                                        throw new CboError(145752501,
                                                "DataDictTable.CheckRelArg",
                                                new String[] { strTrace });
                                    }
                                } else if (strFocusFieldName.compareToIgnoreCase(
                                        relation.getFocusFieldName()) == 0
                                        || strPhysRelName.compareToIgnoreCase(
                                                relation.getPhysRelName()) == 0) {
                                    String strTrace = "FocusFieldName="
                                            + strFocusFieldName
                                            + ", PhysRelName=" + strPhysRelName;
                                    throw new CboError(145752501,
                                            "DataDictTable.CheckRelArg",
                                            new String[] { strTrace });
                                }
                            }
                        }
                    }
                } else {
                    /* Fields are held by this table */
                    if (this.findField(strFocusFieldName) == null
                            || this.findField(strPhysRelName) == null) {
                        String strTrace = "FocusFieldName=" + strFocusFieldName
                                + ", PhysRelName=" + strPhysRelName;
                        throw new CboError(145752500,
                                "DataDictTable.checkRelArg",
                                new String[] { strTrace });
                    }
                    if (bCreateMode) {
                        for (nIdx = 0; nIdx < this.getRelationCount(); nIdx++) {
                            DataDictRelation relation = this.getRelation(nIdx);
                            if ((relation.getFlags() & 1) != 0) {
                                if (strExclusiveSetName.compareToIgnoreCase(
                                        relation.getExclusiveSetName()) == 0) {
                                    if (strFocusFieldName.compareToIgnoreCase(
                                            relation.getFocusFieldName()) != 0
                                            || strPhysRelName.compareToIgnoreCase(
                                                    relation.getPhysRelName()) != 0) {
                                        String strTrace = "FocusFieldName="
                                                + strFocusFieldName
                                                + ", PhysRelName=" + strPhysRelName;
                                        throw new CboError(145752501,
                                                "DataDictTable.CheckRelArg",
                                                new String[] { strTrace });
                                    }
                                } else if (strFocusFieldName.compareToIgnoreCase(
                                        relation.getFocusFieldName()) == 0
                                        || strPhysRelName.compareToIgnoreCase(
                                                relation.getPhysRelName()) == 0) {
                                    String strTrace = "FocusFieldName="
                                            + strFocusFieldName
                                            + ", PhysRelName=" + strPhysRelName;
                                    throw new CboError(145752501,
                                            "DataDictTable.CheckRelArg",
                                            new String[] { strTrace });
                                }
                            }
                        }
                    }
                }
            }
            return;
        }
        default: {
            String strTrace = "RelType=" + nRelType;
            throw new CboError(145752498, "DataDictTable.checkRelArg",
                    new String[] { strTrace });
        }
        }
    }

    /**
     * Creates a relation on this table together with its inverse relation on
     * the inverse table. A relation field is added on the side whose relation
     * type is 2 or 3, unless the relation is exclusive.
     */
    public DataDictRelation createRelation(DataDictionary dict,
            String strPhysicalName, String strLogicalName,
            int nPhysicalRelType, int nGenId, int nRelFlags, int nFlags,
            String strInverseObject, String strInverseRelName,
            String strFocusFieldName, String strPhysRelName,
            String strExclusiveSetName, String strComment) {
        DataDictRelation relation = null;
        DataDictRelation relationInv = null;
        DataDictTable table = null;
        DataDictField field = null;
        int nRelType = 0;
        
        // All checks run before anything is added, so a rejected call leaves both tables
        // unchanged.
        checkRelArg(dict, strPhysicalName, nPhysicalRelType, nGenId,
                nRelFlags, nFlags, strInverseObject, strInverseRelName,
                strFocusFieldName, strPhysRelName, strExclusiveSetName, true);
        int nSid = this.maxRelId() + 1;
        /* Low 16 bits of the flags come from nRelFlags */
        nRelFlags &= 0xffff;
        nFlags &= ~0xffff;
        // Example: nRelFlags 0x12345 and nFlags 0x20007 give 0x22345. Bit 0 of the result is the
        // exclusive bit taken from nRelFlags, and the relation field tests below read it from
        // nFlags.
        nFlags |= nRelFlags;
        relation = new DataDictRelation(strPhysicalName, strLogicalName,
                nPhysicalRelType, nSid, nGenId, nFlags | 0x80000,
                strInverseObject, strInverseRelName, strFocusFieldName,
                strPhysRelName, strComment, this, strExclusiveSetName);
        this.addRelation(relation);
        nRelType = nPhysicalRelType % 8;
        // A relation field is added only for type 2 or 3 when the relation is not exclusive. Its
        // flags are 0x4000, plus 32768 when nFlags has 0x40000, plus 65536 for type 3. The default
        // string also follows 0x40000, and the id is one past the table's highest field id.
        if ((nRelType == 2 || nRelType == 3) && (nFlags & 1) == 0) {
            field = new DataDictField(relation.getPhysicalName(), "",
                    this.getId(), 0, -1, -1, -1,
                    0x4000 | ((nFlags & 0x40000) != 0 ? 32768 : 0)
                            | (nRelType == 3 ? 65536 : 0),
                    -1, -1, this.maxFieldId() + 1,
                    (nFlags & 0x40000) != 0 ? "-2" : "-3", "", this);
            this.addField(field);
        }
        
        /* Relation type seen from the inverse table */
        switch (nPhysicalRelType % 8) {
        // Types 1 and 2 swap, as do 3 and 4; type 5 is its own inverse.
        case 1:
            nRelType = 2;
            break;
        case 2:
            nRelType = 1;
            break;
        case 3:
            nRelType = 4;
            break;
        case 4:
            nRelType = 3;
            break;
        case 5:
            nRelType = 5;
            break;
        default:
            // checkRelArg has already limited the type to 1 through 5, so createRelation never
            // reaches this arm.
            nRelType = nPhysicalRelType % 8;
            break;
        }
        table = dict.findTable(strInverseObject, true);
        // The inverse relation takes its id from the inverse table's own highest relation id. It
        // shares the gen id, flags, focus field, physical relation and exclusive set, with an
        // empty logical name and comment.
        nSid = table.maxRelId() + 1;
        relationInv = new DataDictRelation(strInverseRelName, "", nRelType,
                nSid, nGenId, nFlags | 0x80000, this.getName(),
                strPhysicalName, strFocusFieldName, strPhysRelName, "",
                table, strExclusiveSetName);
        table.addRelation(relationInv);
        // The same rule is applied to the inverse type. A type 1 relation has an inverse of type
        // 2, so only the inverse table gets a field; a type 3 relation gets its field on this
        // table; type 5 gets a field on neither side.
        if ((nRelType == 2 || nRelType == 3) && (nFlags & 1) == 0) {
            field = new DataDictField(relationInv.getPhysicalName(), "",
                    table.getId(), 0, -1, -1, -1,
                    0x4000 | ((nFlags & 0x40000) != 0 ? 32768 : 0)
                            | (nRelType == 3 ? 65536 : 0),
                    -1, -1, table.maxFieldId() + 1,
                    (nFlags & 0x40000) != 0 ? "-2" : "-3", "", table);
            table.addField(field);
        }
        
        return relation;
    }

    /**
     * @param strFldNames field names separated by ':'
     * @param nIndex start from 0
     * @return the name at the given position, or "" if there is none
     */
    String getSubNameAt(String strFldNames, int nIndex) {
        int i = 0, j = 0;
        String strFldNamesLocal = strFldNames;
        // Example: "a:b" with nIndex 1 becomes "a:b:", then "b:", then "b". With nIndex 3 the
        // names run out and "" is returned.
        strFldNamesLocal += ":"; /* Terminate the last name */
        for (i = 0; i <= nIndex; i++) {
            j = strFldNamesLocal.indexOf(':');
            if (j < 0) /* Fewer names than requested */
                break;
            if (i == nIndex) {
                strFldNamesLocal = strFldNamesLocal.substring(0, j);
                break;
            } else
                strFldNamesLocal = strFldNamesLocal.substring(j + 1);
        }
        // i equals nIndex only when the name was found. A negative nIndex skips the loop and also
        // yields "".
        if (i != nIndex) /* FLD_NOT_FOUND */
            strFldNamesLocal = "";
        
        return strFldNamesLocal;
    }
    /**
     * 
     * @param dict
     * @param strName Index name.
     * @param nFlags Flags.
     * @param strFldNames Colon delimited strings.
     * @param bCreateMode <code>true</code> - called by createIndex;
     *                    <code>false</code> otherwise.
     * @return colon count + 1.
     */
    int checkIndexArg(DataDictionary dict, String strName, int nFlags, 
            String strFldNames, boolean bCreateMode) {
        int nIdx = 0, nFldCount = 1;
        DataDictIndex index = null;
        DataDictField fld = null;
        DataDictRelation rel = null;
        String strFld = "";
        
        // A duplicate index name, ignoring case, is rejected only when creating.
        if (bCreateMode == true)
            for (nIdx = 0; nIdx < this.getIndexCount(); nIdx++) {
                index = this.getIndex(nIdx);
                if ((index.getName()).compareToIgnoreCase(strName) == 0) {
                    String strTrace = "Name=" + strName;
                    throw new CboError(
                            145752507,
                            "DataDictTable::CheckIndexArg",
                            new String[] { strTrace });
                }
            } /* for */
        
        // An empty name list, an unknown name and a relation of the wrong type all raise the same
        // error code.
        if (strFldNames.length() == 0) {
            String strTrace = "FldNames=" + strFldNames;
            throw new CboError(145752502,
                    "DataDictTable::CheckIndexArg", new String[] { strTrace });
        }
        // Example: "a:b:c" gives 3; this count is returned to createIndex.
        for (nIdx = 0; nIdx < strFldNames.length(); nIdx++)
            if (strFldNames.charAt(nIdx) == ':')
                nFldCount++;
        for (nIdx = 0; nIdx < nFldCount; nIdx++) {
            strFld = getSubNameAt(strFldNames, nIdx);
            /* Check if partial index is valid */
            fld = this.findField(strFld);
            rel = this.findRelation(dict, strFld);
            if (fld == null && rel == null) {
                String strTrace = "FldNames=" + strFldNames;
                throw new CboError(145752502,
                        "DataDictTable::CheckIndexArg", new String[] { strTrace });
            }
            // A relation can be part of an index only if it is of type 2 or 3.
            if (rel != null)
                if (rel.getRelType() != 2
                        && rel.getRelType() != 3) {
                    String strTrace = "FldNames=" + strFldNames;
                    throw new CboError(
                            145752502,
                            "DataDictTable::CheckIndexArg", new String[] { strTrace });
                }
        }

        return nFldCount;
    }
    
    public DataDictIndex createIndex(DataDictionary dict, String strName, 
            int nFlags, String strFldNames) {
        // Defaults to an empty comment, no physical storage string and sequence id 0.
        return createIndex(dict, strName, nFlags, strFldNames, "", null, 0);
    }
    /**
     * 
     * @param dict
     * @param strName Index name.
     * @param nFlags Index flags.
     * @param strFldNames Colon delimited field names.
     * @param strComment Comments.
     * @param physicalStorageSqlString
     * @param nSeqId Sequence identifier.
     * @return the created index.
     */
    DataDictIndex createIndex(DataDictionary dict, String strName, int nFlags,
            String strFldNames, String strComment,
            DataDictSqlString physicalStorageSqlString,
            int nSeqId) {
        DataDictIndex idxObj = null;
        int nFldCount = 0;
        
        // Only tables carry indexes; a view is rejected.
        if (this.isView()) {
            throw new CboError(
                    145752503,
                    "DataDictTable::CreateIndex", null);
        }
        nFldCount = checkIndexArg(dict, strName, nFlags, strFldNames, true);
        // Bit 2 is always set on a created index.
        idxObj = new DataDictIndex(this, strName, nFlags | 2,
                nFldCount, strFldNames, strComment, physicalStorageSqlString, nSeqId);
        this.addIndex(idxObj);
        
        return idxObj;
    }
    /**
     * 
     * @param dict
     * @param strTableName
     * @param strRelName
     * @param strPrimaryAlias
     * @param strForeignAlias
     * @param nJoinFlag
     * @param joinThis
     * @param bCreateMode
     */
    void checkJoinArg(DataDictionary dict, String strTableName, 
            String strRelName, String strPrimaryAlias, String strForeignAlias, 
            int nJoinFlag, DataDictJoin joinThis, boolean bCreateMode) {
        DataDictRelation rel = null;
        DataDictTable table = dict.findTable(strTableName, true);
        
        if (table == null) {
            String strTrace = "Name=" + strTableName;
            throw new CboError(145752492,
                    "DataDictTable.checkJoinArg", new String[] { strTrace });
        }
        if ((rel = table.findRelation(dict, strRelName)) == null) {
            String strTrace = "Name=" + strRelName;
            throw new CboError(145752504,
                    "DataDictTable.checkJoinArg", new String[] { strTrace });
        }
        // A type 5 relation may not be joined with join flag bit 1 or 2.
        if (rel.getRelType() == 5) {
            if ((nJoinFlag & 1) != 0
                    || (nJoinFlag & 2) != 0) {
                String strTrace = "RELTYPE=MTM";
                throw new CboError(
                        145752512,
                        "DataDictTable::CheckJoinArg",
                        new String[] { strTrace });
            }
        } /* if MTM */
        
        // The two aliases must differ, ignoring case, unless the primary alias is empty.
        if (strPrimaryAlias.length() != 0)
            if ((strPrimaryAlias).compareToIgnoreCase(strForeignAlias) == 0) {
                String strTrace = "PrimaryAlias: " + strPrimaryAlias
                        + ", ForeignAlias: " + strForeignAlias;
                throw new CboError(
                        145752513,
                        "DataDictTable::CheckJoinArg",
                        new String[] { strTrace });
            }
        // The foreign alias is checked against the joined table and the primary alias against the
        // relation's inverse table.
        this.checkAlias(dict, strTableName, strForeignAlias, joinThis,
                bCreateMode);
        checkAlias(dict, rel.getInverseTableName(), strPrimaryAlias, joinThis,
                bCreateMode);

        return;
    }
    
    public DataDictJoin createJoin(DataDictionary dict, String strTableName,
            String strRelName, String strPrimaryAlias, String strForeignAlias,
            int nJoinFlag, String strComment) {
        return createJoin(dict, strTableName, strRelName, strPrimaryAlias,
                strForeignAlias, nJoinFlag, strComment, 0);
    }
    /**
     * 
     * @param dict
     * @param strTableName
     * @param strRelName
     * @param strPrimaryAlias
     * @param strForeignAlias
     * @param nJoinFlag
     * @param strComment
     * @param nSeqId
     * @return the created join.
     */
    DataDictJoin createJoin(DataDictionary dict, String strTableName,
            String strRelName, String strPrimaryAlias, String strForeignAlias,
            int nJoinFlag, String strComment, int nSeqId) {
        DataDictJoin join = null;
        DataDictRelation rel = null;
        DataDictTable curTable = null;
        DataDictTable invTable = null;
        
        // Joins exist only on views.
        if (!isView()) {
            throw new CboError(
                    145752506,
                    "DataDictTable.createJoin", null);
        }
        checkJoinArg(dict, strTableName, strRelName, strPrimaryAlias,
                strForeignAlias, nJoinFlag, null, true);
        // checkJoinArg has already confirmed that this table and relation exist.
        curTable = dict.findTable(strTableName, true);
        rel = curTable.findRelation(dict, strRelName);
        invTable = rel.getInverseTable(dict, false);
        join = new DataDictJoin(curTable.getId(), rel.getId(), strPrimaryAlias,
                strForeignAlias, nJoinFlag, strComment, nSeqId, 0, this);
        this.defineJoin(join);
        // Both tables record this view's id, so deleteViewField can later unlink them.
        curTable.addViewArray(this.getId());
        invTable.addViewArray(this.getId());
        
        return join;
    }
    /**
     * 
     * @param dict
     * @param nTableId
     * @return <code>true</code> if a view field originates from the table or
     * 						a join's relation connects to it;
	 *   <br> <code>false</code> otherwise.
     */
    boolean tableIdInUse(DataDictionary dict, int nTableId) {
        int nIdx;
        DataDictField fld;
        boolean bFound = false;
        
        // A table is in use when any view field originates from it or any join with a flag below 3
        // has it at either end of its relation.
        for (nIdx = 0; nIdx < this.getFieldCount(); nIdx++) {
            fld = this.getField(nIdx);
            int nFldTableId = fld.getOriginTableId(); 
            if (nTableId == nFldTableId) {
                bFound = true;
                break;
            }
        }
        if (bFound == false)
            for (nIdx = 0; nIdx < this.getJoinCount(); nIdx++) {
                DataDictJoin join = this.getJoin(nIdx);
                if (join.getJoinFlag() < 3) {
                    DataDictRelation rel = join.getRel(dict);
                    if (rel.getFromTable().getId() == nTableId
                            || rel.getInverseTable(dict, false).getId() == nTableId) {
                        bFound = true;
                        break;
                    }
                }
            }
        
        return bFound;
    }
    void removeViewId(int nViewId) {
        boolean bFound = false;
        int nIdx = 0;
        
        // Only the first matching id is removed; an id not in the list is ignored.
        for (nIdx = 0; nIdx < m_ViewArray.size(); nIdx++) {
            if (nViewId == ((Integer)m_ViewArray.get(nIdx)).intValue()) {
                bFound = true;
                break;
            }
        }
        if (bFound) {
            m_ViewArray.remove(nIdx);
        }
    }
    /**
     * @param fld
     * @param bDelJoin when this argument is true, one or more joins can be
     *            dropped after the field deletion.
     */
    public void deleteViewField(DataDictionary dict, DataDictField fld, boolean bDelJoin) {
        int nIdx, nCnt = 0, nFldTableId = -1;
        boolean bFound = false;
        DataDictJoin join = null;
        DataDictRelation rel = null;
        DataDictTable table = null;

        if (!isView()) {
            String strTrace = "Apply DeleteViewField to Table";
            throw new CboError(
                    145752508,
                    "DataDictTable.deleteViewField", new String[] { strTrace });
        }

        /* Check for valid field pointer */
        for (nIdx = 0; nIdx < this.getFieldCount(); nIdx++) {
            if (fld == this.getField(nIdx)) {
                bFound = true;
                break;
            }
        }
        if (bFound == false) {
            String strTrace = "Invalid field pointer";
            throw new CboError(
                    145752509,
                    "DataDictTable::DeleteViewField", new String[] { strTrace });
        }

        nFldTableId = fld.getOriginTableId();
        // The list and both maps must be changed together; the name map is keyed by lower case
        // name.
        m_FieldArray.remove(nIdx);
        m_MapName2Field.remove(fld.getName().toLowerCase());
        m_MapID2Field.remove(new Integer(fld.getId()));

        /* Remove table link, if no field is connected to the Table. */
        if (!tableIdInUse(dict, nFldTableId)) {
            table = dict.findTable(nFldTableId, true);
            if (table != null) {
                table.removeViewId(getId());
            }
        }

        if (bDelJoin) {
            nCnt = getJoinCount();
            // Going from the last join down keeps the indexes of joins not yet visited valid if
            // deleteJoin removes entries.
            for (nIdx = nCnt - 1; nIdx >= 0; nIdx--) {
                join = getJoin(nIdx);
                if (join.getJoinFlag() < 3) {
                    rel = join.getRel(dict);
                    // The join is left out while its tables are checked, so its own ends do not
                    // count as a use.
                    m_JoinArray.remove(nIdx);
                    boolean bUnused = !tableIdInUse(dict, rel.getFromTable().getId())
                            || !tableIdInUse(dict, 
                                    rel.getInverseTable(dict, false).getId());
                    m_JoinArray.add(nIdx, join);
                    if (bUnused)
                        deleteJoin(dict, join, false);
                }
            }
        }
        return;
    }
    /**
     * Matches by isEqual rather than identity and leaves view links and joins untouched.
     */
    void deleteViewField(DataDictField field) {
        int nIdx;
        
        boolean bFound = false;

        if (!this.isView()) {
            String strTrace = "Apply DeleteViewField to Table";
            throw new CboError(
                    145752508,
                    "DataDictTable.deleteViewField", new String[] { strTrace });
        }
        
        // check for valid field pointer
        for (nIdx = 0; nIdx < this.getFieldCount(); nIdx++)
            if (field.isEqual(this.getField(nIdx))) {
                bFound = true;
                break;
            }
        
        if (bFound == false) {
            String strTrace = "Invalid field pointer";
            throw new CboError(
                    145752509,
                    "DataDictTable.deleteViewField", new String[] { strTrace });
        }
        
        m_FieldArray.remove(nIdx);
        m_MapName2Field.remove(field.getName().toLowerCase());
        m_MapID2Field.remove(new Integer(field.getId()));
    }
    /**
     * 
     * @param dict
     * @param index
     */
    public void deleteIndex(DataDictionary dict, DataDictIndex index) {
        int nIdx;
        boolean bFound = false;

        // Only tables carry indexes; a view is rejected.
        if (this.isView()) {
            String strTrace = "Apply DeleteIndex to View";
            throw new CboError(
                    145752508,
                    "DataDictTable::DeleteIndex", new String[] { strTrace });
        }
        
        // Check for valid index pointer
        for (nIdx = 0; nIdx < this.getIndexCount(); nIdx++)
            if (index.isEqual(this.getIndex(nIdx))) {
                bFound = true;
                break;
            }
        
        if (bFound == false) {
            String strTrace = "Invalid index pointer";
            throw new CboError(
                    145752509,
                    "DataDictTable::DeleteIndex", new String[] { strTrace });
        }
        
        // Only the first index equal to the argument is removed.
        m_IndexArray.remove(nIdx);
        return;
    }

	/**
	 * Check to see if the specified DataDictIndex is being used in this table's m_IndexArray and if so free it and
	 * remove it from the index list.
	 */
	void deleteIndex(DataDictIndex index) {
		boolean bFound = false;
		int nIdx = 0;
		String strTrace = "";

		// Indexes belong to base tables only.
		if (isView()) {
			strTrace = "Apply DeleteIndex to View";
			throw new CboError(145752508, "DataDictTable.deleteIndex", new String[] { strTrace });
		}

		for (nIdx = 0; nIdx < getIndexCount(); nIdx++) {
			// Check to see if this index is the one to delete
			if (index.isEqual(getIndex(nIdx))) {
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			strTrace = "Invalid index pointer";
			throw new CboError(145752509, "DataDictTable::DeleteIndex", new String[] { strTrace });
		}

		// Free it and remove it from the list
		m_IndexArray.remove(nIdx);
	}

	/**
	 * Delete the specified join from this view. Optionally removes the view fields that no longer originate from any
	 * joined table, and detaches this view from the joined tables that are no longer in use.
	 */
	public void deleteJoin(DataDictionary dict, DataDictJoin join, boolean bDelViewField) {
		int nIdx = 0;
		int nIdx1 = 0;
		int nFldCnt = 0;
		int nTableId = -1;
		int nJoinTableId = -1;
		int nJoinInvTableId = -1;
		boolean bFound = false;
		DataDictField field = null;
		DataDictRelation relation = null;
		DataDictRelation invRelation = null;
		DataDictTable table = null;
		DataDictTable invTable = null;
		String strTrace = "";

		// Joins exist only on views.
		if (!isView()) {
			strTrace = "Apply DeleteJoin to Table";
			throw new CboError(145752508, "DataDictTable.deleteJoin", new String[] { strTrace });
		}

		for (nIdx = 0; nIdx < getJoinCount(); nIdx++) {
			if (getJoin(nIdx).isEqual(join)) {
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			strTrace = "Invalid join pointer";
			throw new CboError(145752509, "DataDictTable.deleteJoin", new String[] { strTrace });
		}

		// Joins with a flag of 3 or more are handled without looking up a relation. Only their
		// list entry is removed, and no view IDs are touched.
		if (join.getJoinFlag() >= 3) {
			m_JoinArray.remove(nIdx);
		} else {
			// Both joined tables are captured before the join leaves the list. Their IDs are
			// needed for the in-use checks that follow.
			table = join.getRel(dict).getFromTable();
			invTable = join.getRel(dict).getInverseTable(dict, false);
			nJoinTableId = table.getId();
			nJoinInvTableId = invTable.getId();

			m_JoinArray.remove(nIdx);

			// Now remove any fields from the field array that originate from the
			// relation pair.
			if (bDelViewField) {
				nFldCnt = getFieldCount();
				// This walks backwards because deleteViewField removes the field at the current
				// position.
				for (nIdx = nFldCnt - 1; nIdx >= 0; nIdx--) {
					field = getField(nIdx);
					bFound = false;

					// Search join list to check if field's originating table is from any join table
					for (nIdx1 = 0; nIdx1 < getJoinCount(); nIdx1++) {
						relation = getJoin(nIdx1).getRel(dict);
						invRelation = relation.getInverse(dict, false);

						// A field is kept if its origin table is on either side of any remaining
						// join. With no joins left, every view field is deleted.
						nTableId = field.getOriginTableId();

						if (nTableId == relation.getFromTable().getId() || nTableId == invRelation.getFromTable().getId()) {
							bFound = true;
							break;
						}
					}

					if (!bFound) {
						deleteViewField(dict, field, false);
					}

				}

			}

			// This view is detached from a joined table only when no remaining use of that table
			// ID is found in it.
			if (!tableIdInUse(dict, nJoinTableId)) {
				table.removeViewId(getId());
			}
			if (!tableIdInUse(dict, nJoinInvTableId)) {
				invTable.removeViewId(getId());
			}
		}
	}

	/**
	 * Check to see if the specified DataDictJoin is being used in this view's m_JoinArray and if so free it and remove
	 * it from the join list.
	 */
	void deleteJoin(DataDictJoin join) {
		int nIdx = 0;
		boolean bFound = false;
		if (!isView()) {
			String strTrace = "Apply DeleteJoin to Table";
			throw new CboError(145752508, "DataDictTable.deleteJoin", new String[] { strTrace });
		}

		for (nIdx = 0; nIdx < getJoinCount(); nIdx++) {
			if (getJoin(nIdx).isEqual(join)) {
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			String strTrace = "Invalid join pointer";
			throw new CboError(145752509, "DataDictTable::DeleteJoin", new String[] { strTrace });
		}

		// Free it and remove it from the list
		m_JoinArray.remove(nIdx);
	}

	/**
	 * Delete the specified relation entry from this table's relation list.
	 *
	 * @param dict
	 *            The data dictionary object.
	 *
	 * @param relation
	 *            The specific relation entity to be deleted.
	 *
	 * @param bDeleteInv
	 *            if true the symmetric inverse relation entity will also be deleted otherwise only <i>this</i>
	 *            relation is deleted.
	 *
	 */
	public void deleteRelation(DataDictionary dict, DataDictRelation relation, boolean bDeleteInv) {
		int nRelIdx = 0;
		int nIdx = 0;
		int nIdx1 = 0;
		int nViewId = -1;
		int nCnt = 0;
		int nCnt1 = 0;
		boolean bFound = false;
		String strTrace = "";
		String strTmp = "";

		DataDictIndex index = null;
		DataDictTable invTable = null;
		DataDictRelation invRelation = null;
		DataDictRelation joinRel = null;
		DataDictField field = null;
		DataDictTable view = null;
		DataDictJoin join = null;

		if (isView()) {
			strTrace = "Apply DeleteRelation to View";
			throw new CboError(145752508, "DataDictTable.deleteRelation", new String[] { strTrace });
		}

		for (nRelIdx = 0; nRelIdx < getRelationCount(); nRelIdx++) {
			// Check to see if this relation is the one to delete
			if (getRelation(nRelIdx).isEqual(relation)) {
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			strTrace = "Invalid relation pointer";
			throw new CboError(145752509, "DataDictTable.deleteRelation", new String[] { strTrace });
		}

		// Use different rules to determine if this relation is user modifiable depending on mode.
		if (dict.isClfyMode() == false) {
			// In user mode, a relation may be deleted only when flag 131072 is set and flag 262144
			// is not. Clfy mode skips this check.
			if (!relation.isFlagSet(DataDictRelation.REL_USER_DEFINED) || (relation.isFlagSet(DataDictRelation.REL_FLAGS_REQUIRED))) {

				strTrace = "User mode, Flags=" + relation.getFlags() + ", REL_FLAGS_REQUIRED";
				throw new CboError(145752499, "DataDictTable::DeleteRelation", new String[] { strTrace });
			}
		}

		/* Do some indices cleaning */
		nCnt = getIndexCount();
		// This walks backwards because deleteIndex removes entries from the index list. Removing
		// from the end leaves the lower positions still to be visited where they were.
		for (nIdx = nCnt - 1; nIdx >= 0; nIdx--) {
			index = getIndex(nIdx);
			bFound = false;
			nIdx1 = 0;
			strTmp = index.getFieldNameAt(nIdx1);
			while (!UtlMisc.isEmpty(strTmp)) {
				// Index field names are compared to the relation name without regard to case. The
				// scan ends at the first empty name returned.
				if (strTmp.compareToIgnoreCase(relation.getName()) == 0) {
					bFound = true;
					break;
				}
				nIdx1++;
				strTmp = index.getFieldNameAt(nIdx1);
			}
			if (bFound) {
				deleteIndex(dict, index);
			}
		}

		/* Do some join cleaning */
		nCnt = m_ViewArray.size();
		// This walks backwards so the loop stays within the view list even if a call below shrinks
		// it. Views that cannot be found are skipped.
		for (nIdx = nCnt - 1; nIdx >= 0; nIdx--) {
			nViewId = ((Integer) m_ViewArray.get(nIdx)).intValue();

			view = dict.findTable(nViewId, true);
			if (view != null) {
				nCnt1 = view.getJoinCount();
				for (nIdx1 = nCnt1 - 1; nIdx1 >= 0; nIdx1--) {
					join = view.getJoin(nIdx1);

					if (join.getJoinFlag() < 3) {
						joinRel = join.getRel(dict);

						// A join is dropped if its relation is either this relation or its
						// inverse. Passing false leaves the view's fields in place.
						if (joinRel.isEqual(relation) || joinRel.getInverse(dict, false).isEqual(relation)) {
							view.deleteJoin(dict, join, false);
						}
					}
				}
			}// end view
		}

		// If the caller wanted to remove the inverse relation, do it now.
		if (bDeleteInv) {
			invTable = relation.getInverseTable(dict, false);
			invRelation = relation.getInverse(dict, false);

			if (invTable != null && invRelation != null) {
				// Passing false stops the inverse from trying to delete this relation again.
				invTable.deleteRelation(dict, invRelation, false); // don't recurse.
			}
		}

		// Custom calculations should be removed from the table as well as the relation.
		if ((relation.getRelType() == 2 || relation.getRelType() == 3) && (!relation.isFlagSet(1))) {
			// Now remove from the field array. Search it for a matching name.
			bFound = false;
			for (nIdx = 0; nIdx < getFieldCount(); nIdx++) {
				field = getField(nIdx);

				if (field.getName().compareToIgnoreCase(relation.getName()) == 0) {
					bFound = true;
					break;
				}
			}
			if (bFound) {
				m_FieldArray.remove(nIdx);

				// The field maps are keyed by lower-cased name and by an Integer ID. All three
				// structures must change together.
				m_MapName2Field.remove(field.getName().toLowerCase());
				m_MapID2Field.remove(new Integer(field.getId()));

			}
		}

		// If the inverse relation was deleted, locate this relation in the array again.
		if (bDeleteInv) {
			for (nRelIdx = 0; nRelIdx < getRelationCount(); nRelIdx++) {
				// Check to see if this relation is the one to delete
				if (getRelation(nRelIdx).isEqual(relation)) {
					bFound = true;
					break;
				}
			}
			if (!bFound) {
				strTrace = "Invalid relation pointer";
				throw new CboError(145752509, "DataDictTable.deleteRelation", new String[] { strTrace });
			}
		}
		// Deleting the inverse may remove an entry from this same table's relation array when the
		// inverse lives here, which can shift positions. For that reason the relation is searched
		// for again before it is removed.
		m_RelationArray.remove(nRelIdx);
		m_MapName2Relation.remove(relation.getName().toLowerCase());
		m_MapID2Relation.remove(new Integer(relation.getId()));
	}

	/**
	 * Check to see if the specified DataDictRelation is being used in this table's m_RelationArray and if so free it
	 * and remove it from the table.
	 */
	void deleteRelation(DataDictRelation relation) {
		int nRelIdx = 0;
		boolean bFound = false;
		String strTmp = "";

		if (isView()) {
			String strTrace = "Apply DeleteRelation to View";
			throw new CboError(145752508, "DataDictTable.deleteRelation", new String[] { strTrace });
		}

		for (nRelIdx = 0; nRelIdx < getRelationCount(); nRelIdx++) {
			// Check to see if this relation is the one to delete
			if (getRelation(nRelIdx).isEqual(relation)) {
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			String strTrace = "Invalid relation pointer";
			throw new CboError(145752509, "DataDictTable.deleteRelation", new String[] { strTrace });
		}

		// Free it and remove it from the list
		m_RelationArray.remove(nRelIdx);
		m_MapName2Relation.remove(relation.getName().toLowerCase());
		m_MapID2Relation.remove(new Integer(relation.getId()));
	}

	/**
	 * Check to see if the specified DataDictField is being used in this table's m_FieldArray and if so free it and
	 * remove it from the table field list. Only allow deleting this field from the list if the table is not a view.
	 */
	public void deleteTableField(DataDictionary dict, DataDictField field) {
		int nIdx = 0;
		int nIdx1 = 0;
		int nIdxFld = 0;
		int nCnt = 0;
		int nCnt1 = 0;
		int nViewId = 0;
		boolean bFound = false;
		String strTrace = "";
		String strTmp = "";
		DataDictIndex index = null;
		DataDictTable view = null;
		DataDictField vField = null;
		DataDictRelation relation = null;

		// Only normal views are refused here. Other kinds of table may have their fields deleted.
		if (isNormalView())
		{
			strTrace = "Apply DeleteTableField to View";
			throw new CboError(145752508, "DataDictTable.deleteTableField", new String[] { strTrace });
		}

		if (field == null) {
			strTrace = "Invalid field pointer";
			throw new CboError(145752509, "DataDictTable.deleteTableField", new String[] { strTrace });
		}

		// Fields with flag 32 are kept only in the binary field array and never in the name or ID
		// maps. The same array is searched here and cleared at the end.
		if (!field.isFlagSet(DataDictField.BARRAY)) {
			for (nIdxFld = 0; nIdxFld < getFieldCount(); nIdxFld++) {
				if (field.isEqual(getField(nIdxFld))) {
					bFound = true;
					break;
				}
			}
		} else {
			for (nIdxFld = 0; nIdxFld < getBinaryFieldCount(); nIdxFld++) {
				if (field.isEqual(getBinaryField(nIdxFld))) {
					bFound = true;
					break;
				}
			}
		}

		if (!bFound) {
			strTrace = "Invalid field pointer";
			throw new CboError(145752509, "DataDictTable.deleteTableField", new String[] { strTrace });
		}

		// If the field is predefined, then this can only be deleted in clfy mode.

		if (!dict.isClfyMode() && field.isFlagSet(1)) {
			strTrace = "Flags=" + field.getFlags() + ", Can not delete prefined field in user mode ";
			throw new CboError(145752496, "DataDictTable.deleteTableField", new String[] { strTrace });
		}

		// Do some indices cleaning
		nCnt = this.getIndexCount();
		for (nIdx = nCnt - 1; nIdx >= 0; nIdx--) {
			index = getIndex(nIdx);
			bFound = false;
			nIdx1 = 0;
			strTmp = index.getFieldNameAt(nIdx1);
			while (!UtlMisc.isEmpty(strTmp)) {
				if (strTmp.compareToIgnoreCase(field.getName()) == 0) {
					bFound = true;
					break;
				}
				nIdx1++;
				strTmp = index.getFieldNameAt(nIdx1);
			}
			if (bFound) {
				deleteIndex(dict, index);
			}
		}

		// Do some relation cleaning
		nCnt = getRelationCount();
		// This walks backwards because deleteRelation removes entries from the relation list as it
		// goes.
		for (nIdx = nCnt - 1; nIdx >= 0; nIdx--) {
			relation = getRelation(nIdx);

			// Find any custom calculations based on this field
			if (relation != null && (relation.getFlags() & 1) != 0) {
				if ((relation.getRelType() == 2 || relation.getRelType() == 3)
						&& (field.getName().compareToIgnoreCase(relation.getFocusFieldName()) == 0 || field.getName()
								.compareToIgnoreCase(relation.getPhysRelName()) == 0)) {
					deleteRelation(dict, relation, true); // true==delete the inverse too
				}
			}
		}

		// Do some view field cleaning
		nCnt = m_ViewArray.size();
		// This walks backwards over both views and view fields because deleteViewField shortens
		// the field list being walked.
		for (nIdx = nCnt - 1; nIdx >= 0; nIdx--) {
			nViewId = ((Integer) m_ViewArray.get(nIdx)).intValue();

			view = dict.findTable(nViewId, true);
			if (view != null) {
				nCnt1 = view.getFieldCount();
				for (nIdx1 = nCnt1 - 1; nIdx1 >= 0; nIdx1--) {
					vField = view.getField(nIdx1);
					DataDictField orgField = vField.getOriginField(dict, false);
					// View fields whose origin cannot be resolved are left alone.
					if (orgField != null) {
						if (vField.getOriginField(dict, false).isEqual(field)) {
							view.deleteViewField(dict, vField, false); // false means don't delete join
						}
					}
				}

			}
		}

		if (!field.isFlagSet(DataDictField.BARRAY)) {
			// Free it and remove it from the list
			m_FieldArray.remove(nIdxFld);

			m_MapName2Field.remove(field.getName().toLowerCase());
			m_MapID2Field.remove(new Integer(field.getId()));
		} else {
			// Free it and remove it from the list
			m_BinaryFieldArray.remove(nIdxFld);
		}
	}

	/**
	 * Check to see if the specified <b>DataDictField</b> is being used in this table's <i>m_FieldArray</i> and if so
	 * free it and remove it from the table field list. Only allow deleting this field from the list if the table is not
	 * a view.
	 */
	void deleteTableField(DataDictField field) {
		int nIdxFld = 0;
		boolean bFound = false;
		String strTmp = "";

		if (isNormalView())
		{
			String strTrace = "Apply DeleteTableField to View";
			throw new CboError(145752508, "DataDictTable.deleteTableField", new String[] { strTrace });
		}

		if (field == null) {

			String strTrace = "Invalid field pointer";
			throw new CboError(145752509, "DataDictTable.deleteTableField", new String[] { strTrace });
		}

		if (!field.isFlagSet(DataDictField.BARRAY)) {
			for (nIdxFld = 0; nIdxFld < getFieldCount(); nIdxFld++) {
				if (field.isEqual(getField(nIdxFld))) {
					bFound = true;
					break;
				}
			}
		} else {
			for (nIdxFld = 0; nIdxFld < getBinaryFieldCount(); nIdxFld++) {
				if (field.isEqual(getBinaryField(nIdxFld))) {
					bFound = true;
					break;
				}
			}
		}

		if (!bFound) {
			String strTrace = "Invalid field pointer";
			throw new CboError(145752509, "DataDictTable.deleteTableField", new String[] { strTrace });
		}

		if (!field.isFlagSet(DataDictField.BARRAY)) {
			// Free it and remove it from the list
			m_FieldArray.remove(nIdxFld);

			m_MapName2Field.remove(field.getName().toLowerCase());
			m_MapID2Field.remove(new Integer(field.getId()));
		} else {
			// Free it and remove it from the list
			m_BinaryFieldArray.remove(nIdxFld);
		}
	}

	/**
	 * updateIndexField
	 *
	 * This function is used to change a field name in the index definitions of this table. It is usually called as a
	 * result of changing a field's name.
	 *
	 * Arguments:
	 *
	 * dict The data dictionary object.
	 *
	 * strName New name to assign to field.
	 *
	 * strNameOri Old name which is searched for and replaced.
	 *
	 */
	void updateIndexField(DataDictionary dict, String strName, String strNameOri) {
		int nIdx = 0;
		int nIdx1 = 0;
		String strFldNames = "";
		String strTmpMsg = "";
		DataDictIndex index = null;
		boolean bFound = false;

		// Rebuild the field name list of each index
		for (nIdx = 0; nIdx < getIndexCount(); nIdx++) {
			strFldNames = "";
			index = getIndex(nIdx);
			nIdx1 = 0;
			strTmpMsg = index.getFieldNameAt(nIdx1);
			bFound = false;
			while (!UtlMisc.isEmpty(strTmpMsg)) {
				if (nIdx1 != 0) {
					strFldNames += ":";
				}
				if (strTmpMsg.compareToIgnoreCase(strNameOri) == 0) {
					strFldNames += strName;
					bFound = true;
				} else {
					strFldNames += strTmpMsg;
				}
				nIdx1++;
				strTmpMsg = index.getFieldNameAt(nIdx1);
			}

			if (bFound) {
				index.updateData(dict, null, 0, strFldNames, null, null);
			}
		}
	}

	/**
	 * updateCommonInfo
	 *
	 * This function is used to update the common table information and the dictionary maps after some part of the
	 * table definition has been changed.
	 *
	 * Arguments:
	 *
	 * dict The data dictionary object
	 *
	 * strName The new name to give to the table. If empty the name is unchanged.
	 *
	 * nID The new ID to give to the table. If -1 the ID is unchanged. To change the ID of a table the
	 * flag TABLE_FLAGS_CONSTRUCT must be set.
	 *
	 * strGroup New object group. If empty the current group is unchanged
	 *
	 * strComment New comment string. If empty current string is unchanged
	 *
	 * Throws a CboError if the new values cause an inconsistency in the dictionary.
	 *
	 */
	void updateCommonInfo(DataDictionary dict, String strName, int nID, String strGroup, String strComment) {
		DataDictTable table = null;
		DataDictField field = null;
		String strTrace = "";
		String strNameOri = getName();
		int nIDOri = getId();
		int nIdx = 0;

		// Check to see if the name has changed. Naming a table to the same name doesn't count's changing.
		if (!UtlMisc.isEmpty(strName) && strName.compareToIgnoreCase(getName()) != 0) {
			if (dict.findTable(strName, true) != null) {
				strTrace = "NAME=" + strName;
				throw new CboError(145752485, "DataDictTable.updateCommonInfo", new String[] { strTrace });
			}
		}

		// Check to see if the ID has changed. Setting to the same ID doesn't count.
		if (nID != -1) {
			// An ID change needs TABLE_FLAGS_CONSTRUCT and an ID no other table uses. checkTableId
			// runs even when the ID is unchanged.
			if (nID != getId()) {
				if (!isFlagSet(TABLE_FLAGS_CONSTRUCT)) {
					strTrace = "Table ID";
					throw new CboError(145752510, "DataDictTable.updateCommonInfo", new String[] { strTrace });
				}
				if (dict.findTable(nID, true) != null) {
					strTrace = "ID=" + nID;
					throw new CboError(145752486, "DataDictTable.updateCommonInfo", new String[] { strTrace });
				}
			}
			dict.checkTableId(nID);
		}

		// Okay to change now
		if (!UtlMisc.isEmpty(strName)) {
			m_strName = strName;
		}
		if (nID != -1) {
			m_nID = nID;
		}
		if (!UtlMisc.isEmpty(strGroup)) {
			m_strObjGroup = strGroup;
		}
		if (!UtlMisc.isEmpty(strComment)) {
			m_strComment = strComment;
		}

		// If the name changed, update the schema array
		if (!UtlMisc.isEmpty(strName)) {
			// The table map is keyed by the name as stored, so the old key is taken out before the
			// new one goes in.
			dict.getDataDictCompnt().m_MapName2Table.remove(strNameOri);
			dict.getDataDictCompnt().m_MapName2Table.put(getName(), this);
		}
		// If the id changed, update the schema array
		if (nID != -1) {
			table = this;

			dict.getDataDictCompnt().m_MapID2Table.remove(new Integer(nIDOri));
			dict.getDataDictCompnt().m_MapID2Table.put(new Integer(getId()), table);

			// Assign the table id to each field
			for (nIdx = 0; nIdx < getFieldCount(); nIdx++) {
				field = getField(nIdx);
				// Each field's table ID must follow the table's ID.
				field.m_nTableID = nID;
			}

		}
	}

	/**
	 * Updates the base table information with the new user supplied values.
	 */
	public void updateTable(DataDictionary dict, String strName, int nID, String strGroup, String strComment) {
		int nIdx = 0;
		int nIdx1 = 0;
		DataDictRelation rel = null;
		DataDictRelation relInv = null;
		DataDictTable view = null;
		DataDictField field = null;
		DataDictJoin join = null;
		// The original name and ID are read before updateCommonInfo replaces them, because both
		// are needed to find stale references.
		String strNameOri = getName();
		int nIDOri = getId();
		int nCnt = 0;
		int nCnt1 = 0;

		// Do common stuff
		updateCommonInfo(dict, strName, nID, strGroup, strComment);

		// Need to update inverse table name fields if the name has changed
		if (!UtlMisc.isEmpty(strName)) {
			for (nIdx = 0; nIdx < getRelationCount(); nIdx++) {
				rel = getRelation(nIdx);
				relInv = rel.getInverse(dict, false);
				// Inverse relations hold this table's name as text. Only those still naming the
				// old table are rewritten.
				if (relInv.m_strInverseTableName.compareToIgnoreCase(strNameOri) == 0) {
					relInv.m_strInverseTableName = strName;
				}
			}
		}

		// Need to update table id of view table field and join if the id has changed
		if (nID != -1) {
			nCnt = m_ViewArray.size();
			for (nIdx = 0; nIdx < nCnt; nIdx++) {
				// Views listed in m_ViewArray are looked up by ID. Their fields and joins that
				// still carry the old table ID are moved to the new one.
				view = dict.findTable(((Integer) m_ViewArray.get(nIdx)).intValue(), true);
				nCnt1 = view.getFieldCount();
				for (nIdx1 = 0; nIdx1 < nCnt1; nIdx1++) {
					field = view.getField(nIdx1);
					if (field.getOriginTableId() == nIDOri) {
						field.setOriginTableId(nID);
					}
				}
				nCnt1 = view.getJoinCount();
				for (nIdx1 = 0; nIdx1 < nCnt1; nIdx1++) {
					join = view.getJoin(nIdx1);
					if (join.m_nObjType == nIDOri) {
						join.m_nObjType = nID;
					}
				}
			}
		}
	}

	/*
	 * updateView
	 *
	 * Updates the base view information with the new user supplied values and, if the ID has changed, the view
	 * arrays of the tables the view uses.
	 *
	 * Throws a CboError if the new values cause an inconsistency in the dictionary.
	 *
	 */
	public void updateView(DataDictionary dict, String strName, int nID, String strGroup, String strComment) {
		DataDictTable table = null;
		DataDictTable table1 = null;
		DataDictField field = null;
		DataDictJoin join = null;
		DataDictRelation rel = null;
		int nIDOri = getId();
		int nIdx = 0;

		// Do common stuff
		updateCommonInfo(dict, strName, nID, strGroup, strComment);

		// Need to update table view arrays
		if (nID != -1) {
			// Every table a view draws fields or joins from lists the view's ID. The old ID is
			// swapped for the new one in each of them.
			for (nIdx = 0; nIdx < getFieldCount(); nIdx++) {
				field = getField(nIdx);
				table = dict.findTable(field.getOriginTableId(), false);
				table.removeViewId(nIDOri);
				table.addViewArray(getId());
			}
			for (nIdx = 0; nIdx < getJoinCount(); nIdx++) {
				join = getJoin(nIdx);
				// Joins with a flag of 3 or more are skipped, matching how deleteJoin treats them.
				if (join.getJoinFlag() < 3) {
					rel = join.getRel(dict);
					table = rel.getFromTable();
					table1 = rel.getInverseTable(dict, false);
					table.removeViewId(nIDOri);
					table.addViewArray(getId());
					table1.removeViewId(nIDOri);
					table1.addViewArray(getId());
				}
			}
		}
	}

	public void convertToUnicode(int nDbType) {
		int nFieldCount = 0;
		int nFieldIdx = 0;
		DataDictField field = null;

		int nIndexCount = 0;
		int nIndexIdx = 0;
		DataDictIndex index = null;

		// Views are not converted.
		if (isTable() == false) {
			return;
		}

		// Indexes are converted only for database types that pass this check. Fields are converted
		// for every type.
		if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {
			// Household for indices
			nIndexCount = getIndexCount();
			for (nIndexIdx = 0; nIndexIdx < nIndexCount; nIndexIdx++) {
				index = getIndex(nIndexIdx);
				index.convertToUnicode(this, nDbType);
			}
		}

		// Household for fields.
		nFieldCount = getFieldCount();
		for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++) {
			field = getField(nFieldIdx);
			field.convertToUnicode(this, nDbType);
		}

		setStatusFlag(0, 1);
		setStatusFlag(1, 1);
	}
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
}
