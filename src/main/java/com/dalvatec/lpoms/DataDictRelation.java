/*
 * Holds one relation of a data-dictionary table: its names, physical and logical type, ids, flag
 * word, inverse table and relation names, focus and foreign-key field names and exclusive set. It
 * keeps the paired inverse relation and the owning table's fields consistent with those values.
 * The inverse table and inverse relation are looked up by name through a DataDictionary and cached
 * in transient fields, so getInverse and getMTMTableName depend on a dictionary being passed.
 * updateData validates and stores an edit, mirrors it onto the inverse through forceUpdateInfo,
 * and adds or removes the foreign-key field when the type changes. compareSchemaRelation marks
 * status flags where the relation differs from a base relation, and the getAdp...Str methods
 * render it as INSERT, UPDATE or DELETE statements for the adp_relation table.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * Inherits the flag word m_nFlags, the object id, the status flags and the control array from
 * SchemaStatus. The field initialisers and the public constructors start every string field as
 * non-null, so later length and compareTo calls need no null checks.
 */
public final class DataDictRelation extends SchemaStatus implements Cloneable, Serializable
{
   // constants: 
   static final String         g_strEmpty = "";

   /**
    * Same bit as REL_REQUIRED. updateData and forceUpdateInfo also test this bit on a
    * DataDictField's flags when they look for the foreign-key field to replace.
    */
   static final int REL_FLAGS_REQUIRED =  0x00040000;  // unset = optional
   /**
    * Exclusive relations get no generated foreign-key field. In updateData, changes to the focus
    * field, the physical relation name or the set name are shared across all relations of the same
    * exclusive set.
    */
   static final int REL_FLAGS_EXCLUSIVE = 0x00000001;  // exclusive relation

   static final int REL_USER_DEFINED =    0x00020000;

   static final int REL_REQUIRED =        0x00040000;  // the relation is required for construct
   static final int REL_CONSTRUCT =       0x00080000;  // the relation points to construct

   static final int REL_FLAGS_BASELINE =  0x00100000;

   /**
    * compareSchemaRelation masks this bit out, so toggling it alone does not mark the relation as
    * changed.
    */
   static final int REL_FLAGS_NO_CASCADED_UNRELATE_ON_DELETE = 0x10000000;

   /**
    * Sits just above the type codes 0 to 5, which fit in the low three bits, so value % 8 or value
    * & ~REL_IN_SCHEMA_INDEX recovers the base type; for example 8 | RELTYPE_MTO = 10, and 10 % 8 =
    * 2.
    */
   static final int REL_IN_SCHEMA_INDEX = 0x0008;  // indexed flag of the physical relation type

   // flag masks
   static final int MASK_1 = 0x0000FFFF;    // 65535
   /**
    * The SQL writers and updateData split the flag word with these masks into its low 16 bits
    * (rel_flags) and its high 16 bits (flags); for example 0x00040001 splits into 1 and 262144.
    */
   static final int MASK_2 = 0xFFFF0000;    // -65536

   // relation type
   static final int RELTYPE_ANY  = 0; // unknown
   static final int RELTYPE_OTM  = 1; // 1:M (one to many)
   static final int RELTYPE_MTO  = 2; // M:1 (many to one)
   static final int RELTYPE_OTOP = 3; // 1:1P (one to one primary)
   static final int RELTYPE_OTOF = 4; // 1:1F (one to one foreign)
   static final int RELTYPE_MTM  = 5; // M:M (many to many)

   // relation data:
   private String      m_strPhysicalName = "";   //  physical name of relation
   private String      m_strLogicalName = "";    //  logical name of relation
   /**
    * Full stored value, possibly with REL_IN_SCHEMA_INDEX or other bits above the low three;
    * getPhysicalRelType returns only the base type.
    */
   private int         m_nPhysicalRelType = 0;   //  physical relation type
   /**
    * Zero means no logical type is set; getRelType then falls back to the physical one.
    */
   private int         m_nLogicalRelType = 0;    //  logical relation type
   /**
    * Stays empty until getMTMTableName builds the name and caches it here.
    */
   private String      m_strMtmTableName = "";   //  MTM table name
   private int         m_nSpecRelId;             //  specific relation id
   private int         m_nGenRelId;              //  generic relation id
   /**
    * Name that getInverseTable looks up in the dictionary to fill m_inverseTable.
    */
   String              m_strInverseTableName = ""; //  inverse table name
   private String      m_strInvRelName = "";     //  inverse relation name
   private String      m_strFocusFieldName = ""; //  focus field name
   /**
    * Also used as a field name: the full constructor looks it up with findField, and
    * getFieldIdName returns it.
    */
   private String      m_strPhysRelName = "";    //  physical relation name 
   private String      m_strComment = "";        //  comment about this relation
   // Back references to other objects.
   private transient DataDictTable m_inverseTable = null;
   /**
    * Transient like the other back references, so these are null after deserialisation; getInverse
    * and getInverseTable then resolve them again by name.
    */
   private transient DataDictRelation m_inverse = null;
   /**
    * Owning table. getFromTableName, getDBType, the SQL writers and updateData dereference it
    * without a null check.
    */
   transient DataDictTable m_fromTable = null;

   private String      m_strRoleField = "";              // Role field 
   private String      m_strRoleValue = "";              // role field value

   /**
    * updateData compares it case-insensitively to find the other members of an exclusive set.
    */
   private String      m_strExclusiveSetName = "";              // exclusive set name

   // constructor:
   public DataDictRelation()
   {
   }

   /**
    * Sets only the owning table; all names stay empty and the type stays RELTYPE_ANY.
    */
   public DataDictRelation( DataDictTable tbl )
   {
      m_fromTable = tbl;
   }

   // private constructor
   private DataDictRelation( DataDictRelation src )
   {
      // Copies every value field and also the three back references. The copy therefore holds the
      // same owning table, inverse table and inverse relation objects as src.
      m_strPhysicalName = src.m_strPhysicalName;
      m_strLogicalName = src.m_strLogicalName;
      m_strMtmTableName = src.m_strMtmTableName;
      m_strInverseTableName = src.m_strInverseTableName;
      m_strInvRelName = src.m_strInvRelName;
      m_strFocusFieldName = src.m_strFocusFieldName;
      m_strPhysRelName = src.m_strPhysRelName;
      m_strComment = src.m_strComment;
      m_strRoleField = src.m_strRoleField;
      m_strRoleValue = src.m_strRoleValue;
      m_strExclusiveSetName = src.m_strExclusiveSetName;
      m_nPhysicalRelType = src.m_nPhysicalRelType;
      m_nLogicalRelType = src.m_nLogicalRelType;
      m_nSpecRelId = src.m_nSpecRelId;
      m_nGenRelId = src.m_nGenRelId;
      m_nFlags = src.m_nFlags;

      m_fromTable = src.m_fromTable;
      m_inverseTable = src.m_inverseTable;
      m_inverse = src.m_inverse;

      // The object id comes from SchemaStatus and is copied as well.
      m_strObjId = src.m_strObjId;
   }

   // copy constructor:
   public DataDictRelation( DataDictTable tbl, DataDictRelation relation )
   {
      // Copy for a different owning table. The inverse references are cleared so they are looked
      // up again on first use, instead of pointing at the source's partners.
      this( relation );
      m_fromTable = tbl;
      m_inverseTable = null;
      m_inverse = null;
   }

   // copy constructor:
   public DataDictRelation( DataDictRelation relation, String strLogicalName )
   {
      this( relation );
      // Keeps the source's owning table and inverse references. A null name becomes empty, so
      // getName then falls back to the physical name.
      m_strLogicalName = ( strLogicalName == null ) ? "" : strLogicalName;
   }

   // constructor:
   public DataDictRelation(
      String      strPhysicalName,            // physical relation name
      String      strLogicalName,             // logical relation name
      int      nPhysicalRelType,           // relation type
      int      nId,                        // specific relation id
      int      nGenId,                     // generic relation id
      int      nFlags,                     // flags
      String      strInverseObject,           // inverse table name
      String      strInverseRelName,          // inverse relation name
      String      strFocusFieldName,          // focus field name
      String      strPhysRelName,             // physical relation name 
      String      strComment,                 // comment
      DataDictTable  fromTable,               // parent table of this relation
      String      strExclusiveSetName
   )
   {
      // init. member data
      m_strPhysicalName = ( strPhysicalName != null ) ? strPhysicalName : "";
      // Null strings are stored as empty.
      m_strLogicalName = ( strLogicalName != null ) ? strLogicalName : "";
      // Stored as given, including any bits above the base type; the marking below tests only
      // value % 8.
      m_nPhysicalRelType = nPhysicalRelType;
      m_nSpecRelId = nId;
      m_nGenRelId = nGenId;
      m_nFlags = nFlags;
      m_strInverseTableName = ( strInverseObject != null ) ? strInverseObject : "";
      m_strInvRelName = ( strInverseRelName != null ) ? strInverseRelName : "";
      m_strFocusFieldName = ( strFocusFieldName != null ) ? strFocusFieldName : "";
      m_strPhysRelName = ( strPhysRelName != null ) ? strPhysRelName : "";
      m_strComment = ( strComment != null ) ? strComment : "";

      // fromTable must be non-null whenever the marking block below runs with a non-empty focus
      // field name or physical relation name, because that block calls findField on it.
      m_fromTable = fromTable;
      m_strExclusiveSetName = ( strExclusiveSetName != null ) ? strExclusiveSetName : "";
      // mark focus and foreign key fields of one to one primary or exclusive many to one relations
      if (
         (m_nPhysicalRelType % 8 == DataDictRelation.RELTYPE_OTOP) ||
         ((m_nPhysicalRelType % 8 == DataDictRelation.RELTYPE_MTO) && (m_nFlags & DataDictRelation.REL_FLAGS_EXCLUSIVE) != 0)
         )
      {
         // Only one-to-one primary relations and exclusive many-to-one relations reach here. For
         // example, type 10 with flag bit 1 set gives 10 % 8 = 2, which is MTO and exclusive, so
         // both fields are marked.
         if (this.getFocusFieldName().length() != 0)
         {

            // A name with no matching field in the table is skipped without error.
            DataDictField focusField = this.getFromTable().findField(this.getFocusFieldName());
            if (focusField != null)
            {
               focusField.setFlag(DataDictField.FOCUSTYPEFIELD);
            }
         }

         if (this.getPhysRelName().length() != 0)
         {
            // The physical relation name is looked up as a field of the owning table, and that
            // field gets the combined flag value below.
            DataDictField fK = this.getFromTable().findField(this.getPhysRelName());
            if (fK != null)
            {
               fK.setFlag(278528);
            }
         }
      }

   }


   /**
    * Starts from Object.clone's field-by-field copy. It then replaces the owning and inverse
    * tables with clones of their own, drops the cached inverse relation, and gives the clone a new
    * control array set up by initControl, so the clone and the source share no table objects or
    * control array.
    */
   @Override
   public Object clone()
   {
      try
      {
         DataDictRelation obj = (DataDictRelation) super.clone();

         // make a deep copy:
         if ( m_fromTable != null )
            obj.m_fromTable = (DataDictTable)m_fromTable.clone();

         if ( m_inverseTable != null )
            obj.m_inverseTable = (DataDictTable)m_inverseTable.clone() ;

         if ( m_inverse != null )
            obj.m_inverse = null; // resolved again by getInverse on first use

         // A new 2 by 18 array is needed because the shallow copy would otherwise share the
         // source's array.
         obj.m_bControl = new boolean[2][18];
         obj.initControl();

         return obj;
      }
      catch ( CloneNotSupportedException e )
      {
         // The Cloneable interface is implemented, so this branch is not reached through
         // super.clone; the exception is wrapped as a CboError so callers see no checked
         // exception.
         throw new CboError( 145752277, "DataDictRelation.clone", new String[] { "CloneNotSupported" } );
      }
   }

   /**
    * Compares with src field by field. The string fields go through
    * DdDataDictCompnt.isDdStringEqual, the owning and inverse tables through equals (both null
    * counts as equal), and the types, ids and full flag word must match exactly. A null src throws
    * CboError.
    */
   boolean isEqual( DataDictRelation src )
   {
      final String strMethodName = "DataDictRelation.isEqual";

      if ( src == null )
         throw new CboError( 145752617, strMethodName, new String[] { g_strEmpty } );
      else if ( src == this )
         return true;

      if ( !DdDataDictCompnt.isDdStringEqual( m_strComment, src.m_strComment ) ) return false;
      if ( !DdDataDictCompnt.isDdStringEqual( m_strPhysicalName, src.m_strPhysicalName ) ) return false;
      if ( !DdDataDictCompnt.isDdStringEqual( m_strLogicalName, src.m_strLogicalName ) ) return false;
      if ( !DdDataDictCompnt.isDdStringEqual( m_strMtmTableName, src.m_strMtmTableName ) ) return false;
      if ( !DdDataDictCompnt.isDdStringEqual( m_strInverseTableName, src.m_strInverseTableName ) ) return false;
      if ( !DdDataDictCompnt.isDdStringEqual( m_strInvRelName, src.m_strInvRelName ) ) return false;
      if ( !DdDataDictCompnt.isDdStringEqual( m_strFocusFieldName, src.m_strFocusFieldName ) ) return false;
      if ( !DdDataDictCompnt.isDdStringEqual( m_strPhysRelName, src.m_strPhysRelName ) ) return false;
      if ( !DdDataDictCompnt.isDdStringEqual( m_strRoleField, src.m_strRoleField ) ) return false;
      if ( !DdDataDictCompnt.isDdStringEqual( m_strRoleValue, src.m_strRoleValue ) ) return false;

      // The owning tables must be both null, or both present and equal.
      if ( m_fromTable == null && src.m_fromTable != null ) return false;
      if ( m_fromTable != null && src.m_fromTable == null ) return false;
      if ( m_fromTable != null && src.m_fromTable != null
         && !m_fromTable.equals( src.m_fromTable ) ) return false;

      if ( m_inverseTable == null && src.m_inverseTable != null ) return false;
      if ( m_inverseTable != null && src.m_inverseTable == null ) return false;
      if ( m_inverseTable != null && src.m_inverseTable != null
         && !m_inverseTable.equals( src.m_inverseTable ) ) return false;

      if ( m_nPhysicalRelType != src.m_nPhysicalRelType ) return false;
      if ( m_nLogicalRelType != src.m_nLogicalRelType ) return false;
      if ( m_nSpecRelId != src.m_nSpecRelId ) return false;
      if ( m_nGenRelId != src.m_nGenRelId ) return false;
      if ( m_nFlags != src.m_nFlags ) return false;

      return true;
   }

   // return database type:
   public int getDBType()
   {
      // Clears only the indexed bit to get the base type, so 9 (OTM, indexed) becomes 1, while a
      // value such as 17 reaches the illegal-type error. OTM and OTOF check the owning table's
      // string-objid flag; MTO, OTOP and MTM check the inverse table's. The result is 7 when that
      // flag is set and 0 otherwise.
      switch ( m_nPhysicalRelType & ~DataDictRelation.REL_IN_SCHEMA_INDEX ) // ignore indexed flag
      {
         case DataDictRelation.RELTYPE_OTM:  // one to many
         case DataDictRelation.RELTYPE_OTOF:  // one to one foreign
         {
            if ( m_fromTable.isFlagSet( DataDictTable.TABLE_FLAGS_STR_OBJID ) )
               return 7;
            return 0;
         }

         case DataDictRelation.RELTYPE_MTO:  // many to one
         case DataDictRelation.RELTYPE_OTOP:  // one to one primary
         case DataDictRelation.RELTYPE_MTM:  // many to many
         {
            // m_inverseTable is only read here, not looked up, so it must already be resolved, for
            // example by getInverse or setInverseTable.
            if ( m_inverseTable.isFlagSet( DataDictTable.TABLE_FLAGS_STR_OBJID ) )
               return 7;
            return 0;
         }

         default:
            throw new CboError( 145752277, "DataDictRelation.getDBType", new String[] { "illegal physical rel type" } );
      }
   }

   // return specific id of this relation:
   public int getId()
   {
      return m_nSpecRelId;
   }

   // set specific id of this relation
   public void setId( int nId )
   {
      m_nSpecRelId = nId;
   }

   // return generic id of this relation:
   public int getGenericId()
   {
      return m_nGenRelId;
   }

   // return full logical relation type:
   public int getFullRelType()
   {
      return m_nLogicalRelType;
   }

   // return full physical relation type:
   public int getFullPhysicalRelType()
   {
      return m_nPhysicalRelType;
   }

   // return physical relation type:
   public int getPhysicalRelType()
   {
      // Strips the indexed flag and any higher bits: 12 (OTOF, indexed) gives 4.
      return ( m_nPhysicalRelType % 8 );
   }

   // return logical relation type, or the physical one if none is set:
   public int getRelType()
   {
      // A logical type overrides the physical one; for example logical 5 with physical 1 reports
      // MTM.
      if ( m_nLogicalRelType > 0 )
         return ( m_nLogicalRelType % 8 );

      return ( getPhysicalRelType() );
   }

   // setMTMTableName:
   void setMTMTableName( String strMTMTableName )
   {
      m_strMtmTableName = strMTMTableName;
   }

   // getMTMTableName:
   public String getMTMTableName( DataDictionary dict )
   {
      return ( getMTMTableName( dict, false ) );
   }

   // getMTMTableName( dict, bLocalOnly ): builds the name from both sides if not set yet
   public String getMTMTableName( DataDictionary dict, boolean bLocalOnly )
   {
      // Relations that are not MTM, and relations of normal views, get an empty name.
      if ( getRelType() != RELTYPE_MTM )
         return g_strEmpty;

      if ( getFromTable().isNormalView() )
         return g_strEmpty;

      // The name is built once and then cached. If the inverse relation can't be found, it stays
      // empty and the next call tries again.
      if ( UtlMisc.isEmpty( m_strMtmTableName ) )
      {
         DataDictRelation relation = getInverse( dict, bLocalOnly );
         if ( relation != null )
         {
            // Orders the two sides by table id, then by relation id, so both ends of a pair build
            // the same name. For example, table 3 relation 5 named ORDERS against table 7 relation
            // 2 named ITEMS gives mtm_ORDERS5_ITEMS2 from either side.
            if (
               getFromTable().getId() < relation.getFromTable().getId()
               || ( getFromTable().getId() == relation.getFromTable().getId() && getId() < relation.getId() ) )
               m_strMtmTableName = "mtm_" + getFromTableName() + getId() + "_" + relation.getFromTableName() + relation.getId();
            else
               m_strMtmTableName = "mtm_" + relation.getFromTableName() + relation.getId() + "_" + getFromTableName() + getId();
         }
      }

      return m_strMtmTableName;
   }

   // return name of MTM table name str
   public String getMtmTableNameStr()
   {
      return m_strMtmTableName;
   }

   // return name of this relation
   public String getName()
   {
      // This combined name is what the SQL writers, the field lookups and the table's
      // relation-name map use.
      if ( m_strLogicalName.length() == 0 )
         return ( getPhysicalName() );

      return m_strLogicalName;
   }

   // return logical name of this relation
   public String getLogicalName()
   {
      return m_strLogicalName;
   }

   // return physical name of this relation
   public String getPhysicalName()
   {
      return m_strPhysicalName;
   }

   // return exclusive set name of this exclusive relation
   public String getExclusiveSetName()
   {
      return m_strExclusiveSetName;
   }

   // set exclusive set name of this exclusive relation
   public void setExclusiveSetName( String strExclusiveSetName )
   {
      m_strExclusiveSetName = strExclusiveSetName;
   }

   // return comment of this relation
   public String getComment()
   {
      return m_strComment;
   }

   // set comment of this relation
   public void setComment( String strComment )
   {
      m_strComment = strComment;
   }

   // return Role field name
   public String getRoleField()
   {
      return m_strRoleField;
   }

   // return Role value
   public String getRoleValue()
   {
      return m_strRoleValue;
   }

   // return inverse physical relation name
   public String getInverseName()
   {
      return m_strInvRelName;
   }

   // return inverse table name
   public String getInverseTableName()
   {
      return m_strInverseTableName;
   }

   public void setInverseTable( DataDictTable invTable )
   {
      m_inverseTable = invTable;
   }

   public void setInverse( DataDictRelation inverse )
   {
      m_inverse = inverse;
   }

   // return focus field name
   public String getFocusFieldName()
   {
      return m_strFocusFieldName;
   }

   public void setFocusFieldName( String strFocusFieldName )
   {
      m_strFocusFieldName = strFocusFieldName;
   }

   // return field id name
   public String getFieldIdName()
   {
      // Returns the physical relation name, the same value as getPhysRelName.
      return m_strPhysRelName;
   }

   // return physical relation name
   public String getPhysRelName()
   {
      return m_strPhysRelName;
   }

   public void setPhysRelName( String strPhysRelName )
   {
      m_strPhysRelName = strPhysRelName;
   }

   // return name of from table:
   public String getFromTableName()
   { 
      // Throws NullPointerException when the relation has no owning table.
      return ( m_fromTable.getName() ); 
   }

   // return from table
   public DataDictTable getFromTable()
   { 
      return ( m_fromTable ); 
   }

   // return inverse table
   public DataDictTable getInverseTable( DataDictionary dict, boolean bLocalOnly )
   {
      // Resolved by name on the first call and cached. A failed lookup leaves it null, so the next
      // call retries.
      if ( m_inverseTable == null )
      {
         m_inverseTable = dict.findTable( getInverseTableName(), bLocalOnly );
      }

      return m_inverseTable;
   }

   // return inverse table
   DataDictTable getInverseTable( DdDataDictCompnt ddCompnt )
   {
      if ( m_inverseTable == null )
         m_inverseTable = ddCompnt.findTable( null, getInverseTableName(), true );

      return m_inverseTable;
   }

   // return inverse relation
   public DataDictRelation getInverse( DataDictionary dict, boolean bLocalOnly )
   {
      // Resolves the inverse table first, then asks that table for the relation named by
      // getInverseName. The result stays null when either lookup fails.
      if ( m_inverse == null )
      {
         // Called for its side effect of filling m_inverseTable.
         getInverseTable( dict, bLocalOnly );

         if ( m_inverseTable != null )
            m_inverse = m_inverseTable.findRelation( dict, getInverseName() );
      }

      return m_inverse;
   }

   // return inverse relation type; -1 means use this relation's physical type
   public int getInverseRelType( int nInRelType )
   {
      int nRelType = 0;
      int nOriRelType = nInRelType;

      // Passing -1 selects this relation's own base type; for example, an own type of 10 gives 10
      // % 8 = 2, MTO, whose inverse is OTM. Any value outside 1 to 5 maps to RELTYPE_ANY.
      if ( nInRelType == -1 )
         nOriRelType = ( m_nPhysicalRelType % 8 );

      switch ( nOriRelType )
      {
         case RELTYPE_OTM:
             nRelType = RELTYPE_MTO;
             break;
         case RELTYPE_MTO:
             nRelType = RELTYPE_OTM;
             break;
         case RELTYPE_OTOP:
             nRelType = RELTYPE_OTOF;
             break;
         case RELTYPE_OTOF:
             nRelType = RELTYPE_OTOP;
             break;
         // Many-to-many is its own inverse.
         case RELTYPE_MTM:
             nRelType = RELTYPE_MTM;
             break;
         default:
             nRelType = RELTYPE_ANY;
      }

      return nRelType;
   }

   /**
    * Compares this relation with baseRelation, resolving inverse tables through modifyingDataDict
    * and baseDataDict respectively, and records differences as status flags on this relation and
    * on table. Three passes run: descriptive values, then structural values, then a check whether
    * the relevant table changed to string object ids relative to the base. Physical names must
    * match exactly, case included, or CboError is thrown.
    */
   void compareSchemaRelation(
      DataDictionary modifyingDataDict,
      DataDictionary baseDataDict,
      DataDictTable table,
      DataDictRelation baseRelation
   )
   {
      // The result of bChangeObjId seeds the first pass, so when it reports a difference the
      // relation is marked even if every compared value matches.
      boolean bDiffers = bChangeObjId( baseRelation );

      // Only the first differing value in this chain matters. Flags are compared without the
      // no-cascade bit, so 0x10000001 against 0x00000001 counts as equal.
      if ( !DdDataDictCompnt.isDdStringEqual( m_strComment, baseRelation.m_strComment ) )
         bDiffers = true;
      else if ( m_nGenRelId != baseRelation.m_nGenRelId )
         bDiffers = true;
      else if ( ( m_nFlags & ~DataDictRelation.REL_FLAGS_NO_CASCADED_UNRELATE_ON_DELETE ) !=
         ( baseRelation.m_nFlags & ~DataDictRelation.REL_FLAGS_NO_CASCADED_UNRELATE_ON_DELETE ) )
      {
         bDiffers = true;
      }

      // now, take care table and relation status
      if ( bDiffers )
      {
         // First-pass differences set one status flag on the table and one on the relation.
         table.setStatusFlag( 0, 11 );
         setStatusFlag( 0, 8 );
      }

      // This check runs after the first-pass flags have been set, so a name mismatch throws with
      // those flags already changed.
      if ( m_strPhysicalName.compareTo( baseRelation.m_strPhysicalName ) != 0 )
         throw new CboError( 145752574, "DataDictRelation.compareSchemaRelation", new String[] { m_strPhysicalName, baseRelation.m_strPhysicalName } );

      // mark many to many relation on the from side
      if ( ( m_nPhysicalRelType & ~DataDictRelation.REL_IN_SCHEMA_INDEX ) == DataDictRelation.RELTYPE_MTM )
      {
         // Every MTM relation is marked here, whether or not it differs from the base.
         table.setStatusFlag( 1, 16 );
         setStatusFlag( 1, 16 );
      }

      // Reset so that the second pass reports only structural differences.
      bDiffers = false;
      // A changed base type is enough to count as a difference. Otherwise the link table name,
      // specific id, inverse table name, inverse relation name, focus field and physical relation
      // name are compared exactly, case included.
      if ( ( m_nPhysicalRelType & ~DataDictRelation.REL_IN_SCHEMA_INDEX ) != ( baseRelation.m_nPhysicalRelType & ~DataDictRelation.REL_IN_SCHEMA_INDEX ) )
      {
         bDiffers = true;
      }
      else
      {
         if ( m_strMtmTableName.compareTo( baseRelation.m_strMtmTableName ) != 0 )
            bDiffers = true;
         else if ( m_nSpecRelId != baseRelation.m_nSpecRelId )
            bDiffers = true;
         else if ( m_strInverseTableName.compareTo( baseRelation.m_strInverseTableName ) != 0 )
            bDiffers = true;
         else if ( m_strInvRelName.compareTo( baseRelation.m_strInvRelName ) != 0 )
            bDiffers = true;
         else if ( m_strFocusFieldName.compareTo( baseRelation.m_strFocusFieldName ) != 0 )
            bDiffers = true;
         else if ( m_strPhysRelName.compareTo( baseRelation.m_strPhysRelName ) != 0 )
            bDiffers = true;
      }

      // The exclusive bit is checked regardless of the outcome of the type comparison above.
      if ( ( m_nFlags & DataDictRelation.REL_FLAGS_EXCLUSIVE ) != ( baseRelation.m_nFlags & DataDictRelation.REL_FLAGS_EXCLUSIVE ) )
         bDiffers = true;

      // Structural differences set status flags with both first indexes, 0 and 1, on the table and
      // on the relation.
      if ( bDiffers )
      {
         table.setStatusFlag( 0, 11 );
         table.setStatusFlag( 1, 8 );
         setStatusFlag( 0, 8 );
         setStatusFlag( 1, 8 );
      }

      // Third pass: only a change from non-string to string object ids counts; the reverse change
      // sets nothing.
      if ( ( this.m_nPhysicalRelType & ~DataDictRelation.REL_IN_SCHEMA_INDEX ) == DataDictRelation.RELTYPE_MTM ) // mtm
      {
         // For MTM, the owning tables of both relations are compared, and a missing one throws.
         DataDictTable ddBaseTable = baseRelation.getFromTable();
         if ( ddBaseTable == null )
            throw new CboError( "DataDictRelation::compareSchemaRelation", 145752281, "Couldn't find from table for adp rel: " + baseRelation.getName() );

         DataDictTable ddTable = this.getFromTable();
         if ( ddTable == null )
            throw new CboError( "DataDictRelation::compareSchemaRelation", 145752281, "Couldn't find from table for xml rel: " + this.getName() );

         if ( ddTable.isFlagSet( DataDictTable.TABLE_FLAGS_STR_OBJID ) == true
            && ddBaseTable.isFlagSet( DataDictTable.TABLE_FLAGS_STR_OBJID ) == false )
         {
            bDiffers = true;
            this.setStatusFlag( 1, 10 );

            table.setStatusFlag( 0, 11 );
            table.setStatusFlag( 1, 8 );
            this.setStatusFlag( 0, 8 );
         }
      }
      else if ( ( this.m_nPhysicalRelType & ~DataDictRelation.REL_IN_SCHEMA_INDEX ) == DataDictRelation.RELTYPE_MTO
         || ( this.m_nPhysicalRelType & ~DataDictRelation.REL_IN_SCHEMA_INDEX ) == DataDictRelation.RELTYPE_OTOP )
      {
         // For MTO and OTOP, the inverse tables are compared. Each is looked up locally in its own
         // dictionary and cached on its relation.
         DataDictTable ddBaseInvTable = baseRelation.getInverseTable( baseDataDict, true );
         if ( ddBaseInvTable == null )
            throw new CboError( "DataDictRelation::compareSchemaRelation", 145752281,
            "Couldn't find inverse table for adp rel: " + baseRelation.getInverseName() );

         DataDictTable ddInvTable = this.getInverseTable( modifyingDataDict, true );
         if ( ddInvTable == null )
            throw new CboError( "DataDictRelation::compareSchemaRelation", 145752281,
           "Couldn't find inverse table for xml rel: " + this.getInverseName() );

         if ( ddInvTable.isFlagSet( DataDictTable.TABLE_FLAGS_STR_OBJID ) == true
            && ddBaseInvTable.isFlagSet( DataDictTable.TABLE_FLAGS_STR_OBJID ) == false )
         {
            bDiffers = true;
            // This tests the logical type, whereas the branch was chosen by the physical type. For
            // a non-exclusive relation, the related field gets the extra flag through
            // setFlagInRelatedField, which throws if the table has no field with the relation's
            // name.
            if ( !isFlagSet( DataDictRelation.REL_FLAGS_EXCLUSIVE )
               && (this.getRelType() == DataDictRelation.RELTYPE_MTO || this.getRelType() == DataDictRelation.RELTYPE_OTOP ) )
            {

               this.setFlagInRelatedField( table, 8388608 );
            }

            this.setStatusFlag( 1, 10 );

            table.setStatusFlag( 0, 11 );
            table.setStatusFlag( 1, 8 );
            this.setStatusFlag( 0, 8 );
         }
      }
   }

   /**
    * Finds the field of objTable named like this relation (the logical name first, otherwise the
    * physical name) and sets nFlagConstant on it. A missing field throws CboError.
    */
   void setFlagInRelatedField( DataDictTable objTable, int nFlagConstant )
   {
      String strFieldName = this.getName();

      DataDictField objField = objTable.findField( strFieldName );
      if ( objField == null )
         throw new CboError( "DataDictRelation::setFlagInRelatedField", 145752281,
         "Couldn't find field counterpart to " + strFieldName + " for table " + objTable.getName() );

      objField.setFlag( nFlagConstant );
   }

   /**
    * Has an empty body, so calling it changes nothing.
    */
   void release()
   {
   }

   private static String escapeQuotes( String str )
   {
      // Doubles each single quote for use inside a quoted SQL literal, so a'b becomes a''b. Null
      // is returned unchanged.
      return ( str == null ) ? null : str.replace( "'", "''" );
   }

   String getAdpInsertStr()
   {
      // In a MessageFormat pattern two single quotes produce one literal quote, so ''{2}'' renders
      // the value inside SQL quotes, for example 'ORDERS'.
      String strInsertTemplate =
         "INSERT INTO adp_relation \n"
         + "\t\t(objid, type_id, rel_name, rel_type, target_name, \n"
         + "\t\tgen_rel_id, spec_rel_id, inv_rel_name, comments, \n"
         + "\t\trel_flags, rel_phy_name, focus_fldname,  \n"
         + "\t\tflags, exclusive_set) \n"
         + "\tVALUES \n("
         + "\t\t{0}, {1}, ''{2}'', {3}, ''{4}'', \n"
         + "\t\t{5}, {6}, ''{7}'', ''{8}'', \n"
         + "\t\t{9}, ''{10}'', ''{11}'', \n"
         + "\t\t{12}, ''{13}'') \n\n";

      String strInsert = "";
      String strComment = "";

      // The comment is escaped with replaceAll rather than escapeQuotes, so getComment must not
      // return null here.
      int nRelType = 0;
      DataDictTable table = null;
      DataDictIndex index = null;

      // escape quotes in comment
      strComment = this.getComment().replaceAll( "'", "''" );

      // change physical relation type
      nRelType = this.getRelType();
      // The written type is getRelType, so a logical type overrides the physical one. The indexed
      // bit is added when findIndexWithField finds an index for the relation's name; MTO with such
      // an index writes 10.
      table = this.getFromTable();
      index = table.findIndexWithField( this.getName(), 0 );
      if ( index != null )
      {
         nRelType  |= DataDictRelation.REL_IN_SCHEMA_INDEX; // set indexed flag
      }

      // Every number is turned into a String first, because MessageFormat would format an Integer
      // with locale grouping and turn 1234 into 1,234 in the SQL. The flag word is split into its
      // low 16 bits for rel_flags and its high 16 bits for flags.
      strInsert = MessageFormat.format( strInsertTemplate, new Object[] {
            // objid
            this.getObjId() + "" , 
            // type_id
            this.getFromTable().getId() + "" ,
            // rel_name
            escapeQuotes( this.getName() ),
            // rel_type
            nRelType + "" ,
            // target_name
            escapeQuotes( this.getInverseTableName() ),
            // generic id
            this.getGenericId() + "" ,
            // specific id
            this.getId() + "" ,
            // inv rel name
            escapeQuotes( this.getInverseName() ),
            // comment
            strComment,
            // flags
            ( this.getFlags() & DataDictRelation.MASK_1 ) + "" ,
            // physical rel name
            escapeQuotes( this.getPhysRelName() ),
            // focus field name
            escapeQuotes( this.getFocusFieldName() ),
            // flags
            ( this.getFlags() & DataDictRelation.MASK_2 ) + "" ,
            // exclusive set name
            escapeQuotes( this.getExclusiveSetName() ) } );

      return strInsert;
   } // getAdpInsertStr

   String getAdpUpdateStr()
   {
      // An object id of "-10" leaves the objid assignment out of the SET clause, and the pattern
      // then never uses argument {1}.
      String strObjId = this.getObjId();

      String strUpdateTemplate =
         "UPDATE adp_relation \n"
         + "\tSET\trel_type = {0}, \n"
         + ( strObjId.equals( "-10" ) == false ? "\t\tobjid = {1}, \n" : "" )
         + "\t\ttarget_name = ''{2}'', \n"
         + "\t\tgen_rel_id = {3}, \n"
         + "\t\tspec_rel_id = {4}, \n"
         + "\t\tinv_rel_name = ''{5}'', \n"
         + "\t\tcomments = ''{6}'', \n"
         + "\t\trel_flags = {7}, \n"
         + "\t\trel_phy_name = ''{8}'', \n"
         + "\t\tfocus_fldname = ''{9}'', \n"
         + "\t\tflags = {10}, \n"
         + "\t\texclusive_set = ''{11}'' \n"
         + " WHERE type_id = {12} \n"
         + "   AND rel_name = ''{13}'' \n\n";

      String strUpdate = "";
      String strComment = "";

      int nRelType = 0;
      DataDictTable table = null;
      DataDictIndex index = null;

      // escape quotes in comment
      strComment = this.getComment().replaceAll( "'", "''" );

      // change physical relation type
      nRelType = this.getRelType();
      table = this.getFromTable();
      // Same rel_type derivation as in getAdpInsertStr: the logical type if set, plus the indexed
      // bit when an index is found.
      index = table.findIndexWithField( this.getName(), 0 );
      if ( index != null )
      {
         nRelType  |= DataDictRelation.REL_IN_SCHEMA_INDEX; // set indexed flag
      }

      // The row is selected by the owning table's id and by getName; values are stringified and
      // the flags split exactly as in the insert.
      strUpdate = MessageFormat.format( strUpdateTemplate, new Object[] {
            // rel_type
            nRelType + "" ,
            // objid
            strObjId ,
            // target_name
            escapeQuotes( this.getInverseTableName() ),
            // generic id
            this.getGenericId() + "" ,
            // specific id
            this.getId() + "" ,
            // inv rel name
            escapeQuotes( this.getInverseName() ),
            // comment
            strComment,
            // flags
            ( this.getFlags() & DataDictRelation.MASK_1 ) + "" ,
            // physical rel name
            escapeQuotes( this.getPhysRelName() ),
            // focus field name
            escapeQuotes( this.getFocusFieldName() ),
            // flags
            ( this.getFlags() & DataDictRelation.MASK_2 ) + "" ,
            // exclusive set name
            escapeQuotes( this.getExclusiveSetName() ),
            // where type_id 
            this.getFromTable().getId() + "" ,
            // where rel_name
            escapeQuotes( this.getName() ) } );

         return strUpdate;
   } // getAdpUpdateStr 

   String getAdpDeleteStr()
   {
      // Identifies the row by the owning table's id and the escaped relation name only.
      String strDeleteTemplate =
         "DELETE FROM adp_relation \n\t\t"
         + " WHERE type_id = {0} \n"
         + "   AND rel_name = ''{1}'' \n\n";

      String strDelete = "";

      strDelete = MessageFormat.format( strDeleteTemplate, new Object[] {
            // type_id
            this.getFromTable().getId() + "" , // where type_id 
            // rel_name
            escapeQuotes( this.getName() ) } ); // where rel_name 

      return strDelete;
   }

   /**
    * Applies an edit in which null strings and zero numbers mean keep the current value. The edit
    * is validated with the owning table's checkRelArg, stored, and mirrored onto the inverse
    * relation. The foreign-key field, the table's relation-name map, the index fields and the
    * other members of the exclusive set are then adjusted.
    */
   public void updateData(
      DataDictionary dict,
      String strPhysicalName,
      String strLogicalName,
      int nPhysicalRelType,
      int nGenId,
      int nRelFlags,
      int nFlags,
      String strFocusFieldName,
      String strPhysRelName,
      String strExclusiveSetName,
      String strComment
   )
   {
      final String strFunctionName = "DataDictRelation.updateData";

      DataDictTable table = this.getFromTable();
      // Resolved before anything changes. It must be non-null, because forceUpdateInfo is later
      // called on it without a check.
      DataDictRelation relInv = this.getInverse( dict, true );
      DataDictRelation relOther = null;
      DataDictRelation relOtherInv = null;
      String strPhysicalNameUp = "";
      String strLogicalNameUp = "";
      int nPhysicalRelTypeUp = 0;
      int nGenIdUp = -1;
      int nRelFlagsUp = 0;
      int nFlagsUp = 0;
      String strFocusFieldNameUp = "";
      String strPhysRelNameUp = "";
      String strExclusiveSetNameUp = "";
      String strFocusFieldNameOri = this.getFocusFieldName();
      String strPhysRelNameOri = this.getPhysRelName();
      String strExclusiveSetNameOri = this.getExclusiveSetName();
      String strCommentUp = "";
      String strPhysicalNameOri = this.getName();
      int nInvRelType = -1;
      // Full stored type, indexed bit included. It is kept to restore the type when no new one is
      // given and to detect a type change.
      int nOrigRelType = this.m_nPhysicalRelType;

      String strTmpMsg = "";
      String strFldNames = "";
      boolean bFound = false;
      DataDictField field = null;
      DataDictField kField = null;
      String strOrigRelName = this.getName();
      String strTrace = "";

      // Unless the relation has REL_CONSTRUCT, the name, type, focus field, physical relation name
      // and exclusive set are fixed. A non-null or non-zero argument that differs, ignoring case,
      // throws CboError, while the same value in a different case passes.
      if ( this.isFlagSet( DataDictRelation.REL_CONSTRUCT ) == false )
      {
         if ( strPhysicalName != null && strPhysicalName.compareToIgnoreCase( this.getName() ) != 0 )
            throw new CboError( 145752510, strFunctionName, new String[] { "Relation Name" } );
         if ( nPhysicalRelType != 0 && nPhysicalRelType != this.getPhysicalRelType() )
            throw new CboError( 145752510, strFunctionName, new String[] { "Relation Type" } );
         if ( strFocusFieldName != null && strFocusFieldName.compareToIgnoreCase( this.getFocusFieldName() ) != 0 )
            throw new CboError( 145752510, strFunctionName, new String[] { "Relation FocusFieldName" } );
         if ( strPhysRelName != null && strPhysRelName.compareToIgnoreCase( this.getPhysRelName() ) != 0 )
            throw new CboError( 145752510, strFunctionName, new String[] { "Relation PhysRelName" } );
         if ( strExclusiveSetName != null && strExclusiveSetName.compareToIgnoreCase( this.getExclusiveSetName() ) != 0 )
            throw new CboError( 145752510, strFunctionName, new String[] { "Relation ExclusiveSetName" } );
      }

      // get and validate flags value
      strPhysicalNameUp = ( strPhysicalName != null ) ? strPhysicalName : this.getName();
      strLogicalNameUp = ( strLogicalName != null ) ? strLogicalName : "";
      // The default is the base type, so an original type of 10 gives 2 here.
      nPhysicalRelTypeUp = ( nPhysicalRelType != 0 ) ? nPhysicalRelType : this.getPhysicalRelType();
      nGenIdUp = ( nGenId != 0 ) ? nGenId : this.getGenericId();
      // A zero argument keeps that half of the current flag word: nRelFlags supplies the low 16
      // bits and nFlags the high 16.
      nRelFlagsUp = ( nRelFlags != 0 ) ? nRelFlags : this.getFlags() & DataDictRelation.MASK_1;
      nFlagsUp = ( nFlags != 0 ) ? nFlags : this.getFlags() & DataDictRelation.MASK_2;
      // REL_CONSTRUCT is carried over from the old flags, so nFlags can't remove it.
      if ( this.isFlagSet( DataDictRelation.REL_CONSTRUCT ) == true )
      {
         nFlagsUp |= DataDictRelation.REL_CONSTRUCT;
      }
      // The flag word is zeroed here and rebuilt from the two halves when the new values are
      // stored.
      this.setFlags( 0 );
      strFocusFieldNameUp = ( strFocusFieldName != null ) ? strFocusFieldName : this.getFocusFieldName();
      strPhysRelNameUp = ( strPhysRelName != null ) ? strPhysRelName : this.getPhysRelName();
      strExclusiveSetNameUp = ( strExclusiveSetName != null ) ? strExclusiveSetName : this.getExclusiveSetName();
      strCommentUp = ( strComment != null ) ? strComment : this.getComment();

      // Validation runs against the owning table before the name, type and other values are
      // stored.
      table.checkRelArg( dict, strPhysicalNameUp, nPhysicalRelTypeUp, nGenIdUp, nRelFlagsUp, nFlagsUp,
         this.getInverseTableName(), "", strFocusFieldNameUp, strPhysRelNameUp, strExclusiveSetNameUp, false );

      // update relation
      this.m_strPhysicalName = strPhysicalNameUp;
      // Without a new type the full original value is kept, so an indexed bit survives; with a new
      // type, the value passed in replaces it.
      this.m_nPhysicalRelType = ( nPhysicalRelType != 0 ) ? nPhysicalRelTypeUp : nOrigRelType;
      this.m_nGenRelId = nGenIdUp;
      // Takes the low half from nRelFlagsUp and the high half from nFlagsUp; for example 0x0001
      // and 0x00040000 give 0x00040001.
      this.m_nFlags = ( nRelFlagsUp & DataDictRelation.MASK_1 | nFlagsUp & DataDictRelation.MASK_2 );

      this.m_strFocusFieldName = strFocusFieldNameUp;
      this.m_strPhysRelName = strPhysRelNameUp;
      this.m_strExclusiveSetName = strExclusiveSetNameUp;

      this.m_strComment = strCommentUp;

      // update inverse relation
      nInvRelType = this.getInverseRelType( -1 );
      relInv.forceUpdateInfo( dict, strPhysicalNameUp, nInvRelType, nGenIdUp, m_nFlags, strFocusFieldNameUp, strPhysRelNameUp, strExclusiveSetNameUp );

      // update fk field if relation type is changed
      if ( nPhysicalRelTypeUp != ( nOrigRelType % 8 ) )
      {

         // remove field relate to this relation if one exist
         int nIdx = 0;
         // Searches for a foreign-key field named like the relation whose flags lack the
         // REL_FLAGS_REQUIRED bit. nIdx keeps that field's position when the loop breaks.
         for ( nIdx = 0; nIdx < table.getFieldCount(); nIdx++ )
         {
            field = table.getField( nIdx );
            if ( field.getName().compareToIgnoreCase( this.getName() ) == 0
               && ( field.isForeignKey( null, null ) && !field.isFlagSet( DataDictRelation.REL_FLAGS_REQUIRED ) ) )
            {
               bFound = true;
               break;
            }
         }
         if ( bFound == true )
         {
            // The field is removed from the list and from both lookup maps together, so they stay
            // in step.
            table.m_FieldArray.remove( nIdx );
            table.m_MapName2Field.remove( field.getName() );
            table.m_MapID2Field.remove( new Integer( field.getId() ) );
         }

         // add Fk field
         if ( ( nPhysicalRelTypeUp == DataDictRelation.RELTYPE_MTO || nPhysicalRelTypeUp == DataDictRelation.RELTYPE_OTOP ) 
            && ( this.m_nFlags & DataDictRelation.REL_FLAGS_EXCLUSIVE ) == 0 )
         {
            // Only non-exclusive MTO and OTOP relations get a new field. It is named like the
            // relation and given the next free id, maxFieldId() + 1. Its flag value and string
            // argument depend on REL_FLAGS_REQUIRED and on whether the new type is OTOP.
            kField = new DataDictField( this.getName(), g_strEmpty, table.getId(), 0, -1, -1,
                                       -1, 0x4000 | (
                                       ( this.m_nFlags & DataDictRelation.REL_FLAGS_REQUIRED ) != 0 ? 32768 : 0 ) |
                                       ( nPhysicalRelTypeUp == DataDictRelation.RELTYPE_OTOP ? 65536 : 0 ), -1, -1,
                                       table.maxFieldId() + 1, 
                                       ( this.m_nFlags & DataDictRelation.REL_FLAGS_REQUIRED ) != 0 ? "-2" : "-3" , "", table );

            table.addField( kField );
         }
      }

      // A rename, ignoring case, moves the table's relation-map entry from the old combined name
      // to getName, which is the logical name when one is set.
      if ( strPhysicalName != null && strPhysicalName.compareToIgnoreCase( strOrigRelName ) != 0 )
      {
         // change table map2name
         table.m_MapName2Relation.remove( strOrigRelName );
         table.m_MapName2Relation.put( this.getName(), this );
      }

      // update index fields for the renamed relation
      if ( UtlMisc.isEmpty( strPhysicalName ) == false )
      {
         // Any non-empty new physical name is passed to updateIndexField together with the old
         // name, even when only the case changed.
         table.updateIndexField( dict, strPhysicalName, strPhysicalNameOri );
      }

      if ( isFlagSet( DataDictRelation.REL_FLAGS_EXCLUSIVE ) == true )
      {
         // When an argument is null, its Up value is the same String object as its Ori value, so
         // these reference comparisons test which arguments were passed, not their text.
         // Propagation runs when at least one of the three names was replaced and at least one was
         // left as it was.
         if ( ( strFocusFieldNameUp != strFocusFieldNameOri || strPhysRelNameUp != strPhysRelNameOri || strExclusiveSetNameUp != strExclusiveSetNameOri ) &&
         ( strFocusFieldNameUp == strFocusFieldNameOri || strPhysRelNameUp == strPhysRelNameOri || strExclusiveSetNameUp == strExclusiveSetNameOri ) &&
            ( strFocusFieldName != null || strPhysRelName != null || strExclusiveSetName != null ) )
         {
            // update focus field name of other exclusive relations
            for ( int nIdx = 0; nIdx < table.getRelationCount(); nIdx++ )
            {
               relOther = table.getRelation( nIdx );
               // The inverse is resolved for every relation of the table before the set filter is
               // applied, so it must resolve locally for any set member that is updated below.
               relOtherInv = relOther.getInverse( dict, true );

               // only other relations of the same exclusive set
               if ( relOther != this &&
                  relOther.isFlagSet( DataDictRelation.REL_FLAGS_EXCLUSIVE ) &&
                  relOther.getExclusiveSetName().compareToIgnoreCase( strExclusiveSetNameOri ) == 0 )
               {
                  // Passing null, 0, 0, 0 changes only the three names; with a zero type,
                  // forceUpdateInfo returns before it touches any field.
                  relOther.forceUpdateInfo( dict, null, 0, 0, 0, strFocusFieldNameUp, strPhysRelNameUp, strExclusiveSetNameUp );

                  relOtherInv.forceUpdateInfo( dict, null, 0, 0, 0, strFocusFieldNameUp, strPhysRelNameUp, strExclusiveSetNameUp );

               }
            }
         }
      }
   }

   /**
    * Overwrites values without the checks of updateData; it is called on the inverse side and on
    * other members of an exclusive set. Empty strings and zero numbers are skipped.
    * strPhysicalName becomes this relation's inverse relation name, not its own name. A new type
    * then replaces the foreign-key field the same way updateData does.
    */
   void forceUpdateInfo( DataDictionary dict, String strPhysicalName, int nRelType, 
      int nGenId, int nFlags, String strFocusFieldName, String strPhysRelName, String strExclusiveSetName )
   {
      int nOrigRelType = this.m_nPhysicalRelType;
      int nIdx = 0;
      boolean bFound = false;
      DataDictTable table = this.getFromTable();
      DataDictField field = null;
      DataDictField kField = null;

      // update name and all related
      if ( UtlMisc.isEmpty( strPhysicalName ) == false )
      {
         this.m_strInvRelName = strPhysicalName;
      }
      // A non-zero type replaces the full stored value, which drops any indexed bit.
      if ( nRelType != 0 )
      {
         this.m_nPhysicalRelType = nRelType;
      }
      if ( nGenId != 0 )
      {
         this.m_nGenRelId = nGenId;
      }
      // A non-zero flag word replaces both halves at once.
      if ( nFlags != 0 )
      {
         this.m_nFlags = nFlags;
      }

      // only update from non-empty parameters
      if ( UtlMisc.isEmpty( strFocusFieldName ) == false )
      {
         this.m_strFocusFieldName = strFocusFieldName;
      }
      if ( UtlMisc.isEmpty( strPhysRelName ) == false )
      {
         this.m_strPhysRelName = strPhysRelName;
      }
      if ( UtlMisc.isEmpty( strExclusiveSetName ) == false )
      {
         this.m_strExclusiveSetName = strExclusiveSetName;
      }

      // update fk field
      if ( nRelType == 0  || nOrigRelType == nRelType )
         return;

      // remove field relate to this relation if one exist
      for ( nIdx = 0; nIdx < table.getFieldCount(); nIdx++ )
      {
         // Reached only when a non-zero type differs from the full original value, so an original
         // of 10 and a new type of 2 count as a change here. The loop finds the first foreign-key
         // field that is named like the relation and lacks the required bit.
         field = table.getField( nIdx );
         if ( field.getName().compareToIgnoreCase( this.getName() ) == 0
            && ( field.isForeignKey( null, null ) && !field.isFlagSet( DataDictRelation.REL_FLAGS_REQUIRED ) ) )
         {
            bFound = true;
            break;
         }
      }
      if ( bFound == true )
      {
         table.m_FieldArray.remove( nIdx );
         table.m_MapName2Field.remove( field.getName() );
         table.m_MapID2Field.remove( new Integer( field.getId() ) );
      }

      // only non-exclusive mto and one to one primary relations need an fk field
      if ( (  nRelType != DataDictRelation.RELTYPE_MTO && nRelType != DataDictRelation.RELTYPE_OTOP ) ||
         this.isFlagSet( DataDictRelation.REL_FLAGS_EXCLUSIVE ) == true )
      {
         // The exclusive test reads the flag word after any replacement above, so a new nFlags
         // decides whether a field is added.
         return;
      }

      // add Fk field
      kField = new DataDictField( this.getName(), g_strEmpty, table.getId(), 0, -1, -1,
                                 -1, 0x4000 | ( this.isFlagSet( DataDictRelation.REL_FLAGS_REQUIRED ) ? 32768 : 0 ) |
                                 ( nRelType == DataDictRelation.RELTYPE_OTOP ? 65536 :
                                 0 ), -1, -1, table.maxFieldId() + 1, this.isFlagSet( DataDictRelation.REL_FLAGS_REQUIRED ) ? "-2" : "-3" , "", table );

      // The new field takes id maxFieldId() + 1. Its flag value depends on REL_FLAGS_REQUIRED in
      // the current flag word and on whether the new type is OTOP.
      table.addField( kField );
   }
}
