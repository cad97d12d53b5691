package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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
         if( m_PhysicalStorageSqlString != null )
            m_PhysicalStorageSqlString = (DataDictSqlString)s.readObject();
         if( m_SqlViewSqlString != null )
            m_SqlViewSqlString = (DataDictSqlString)s.readObject();
         if( m_FilterSqlString != null )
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
		 if (m_PhysicalStorageSqlString != null)
			 s.writeObject( m_PhysicalStorageSqlString );
		 if (m_SqlViewSqlString != null)
			 s.writeObject( m_SqlViewSqlString );
		 if (m_FilterSqlString != null)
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
            while (itr.hasNext())
            {
               Map.Entry keyObj = (Map.Entry) itr.next();
               field = (DataDictField)keyObj.getValue();
               if (field != null)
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


}
