package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.File;
import java.io.Serializable;
import java.text.MessageFormat;

/**
 * DataDictField deals with nearly everything related to the schema fields
 * described in the original file.
 * 
 */
public final class DataDictField extends SchemaStatus implements Cloneable,
        Serializable {
    /**
     * Field type corresponding to long integer of C.
     * 
     * @see #m_nCmnType
     */
    static final int CMNTYP_LONGINT = 512;

    /**
     * Field type correspondint to floating of C.
     * 
     * @see #m_nCmnType
     */
    static final int CMNTYP_FLOAT = 514;

    /**
     * Field type corresponding to char pointer of C. Such as, varchar, etc.
     * 
     * @see #m_nCmnType
     */
    static final int CMNTYP_CHARP = 516;

    /**
     * Field type correspondint to double of C.
     * 
     * @see #m_nCmnType
     */
    static final int CMNTYP_DOUBLE = 613;

    /**
     * Field type corresponding to time of C.
     * 
     * @see #m_nCmnType
     */
    static final int CMNTYP_CLKTIME = 609;

    /**
     * Field type correspondint to decimal of C.
     * 
     * @see #m_nCmnType
     */
    static final int CMNTYP_DECIMAL = 766;

    /**
     * Db type corresponding to long integer of C.
     * 
     * @see #m_nDbType
     */
    static final int DBTYP_LONGINT0 = 0;

    /**
     * Db type corresponding to long integer of C.
     * 
     * @see #m_nDbType
     */
    static final int DBTYP_LONGINT1 = 1;

    /**
     * Db type corresponding to long integer of C.
     * 
     * @see #m_nDbType
     */
    static final int DBTYP_LONGINT2 = 2;

    /**
     * Db type corresponding to float. type of C.
     * 
     * @see #m_nDbType
     */
    static final int DBTYP_FLOAT = 3;

    /**
     * Db type corresponding to double. type of C.
     * 
     * @see #m_nDbType
     */
    static final int DBTYP_DOUBLE = 4;

    /**
     * Db type corresponding to fixed-width char pointer of C. Such as, char,etc.
     * 
     * @see #m_nDbType
     */
    static final int DBTYP_CHARPFIXED = 6;

    /**
     * Db type corresponding to variable-width char pointer of C. Such as,
     * varchar,etc.
     * 
     * @see #m_nDbType
     */
    static final int DBTYP_CHARP0 = 7;

    /**
     * Db type corresponding to variable-width char pointer of C. Such as,
     * varchar,etc.
     * 
     * @see #m_nDbType
     */
    static final int DBTYP_CHARP1 = 8;

    /**
     * Db type corresponding to time type of C.
     * 
     * @see #m_nDbType
     */
    static final int DBTYP_CLKTIME = 9;

    /**
     * Db type corresponding to decimal type of C.
     * 
     * @see #m_nDbType
     */
    static final int DBTYP_DECIMAL = 11;

    /**
     * Generic id of the update time field.
     */
    static final int GFLD_UPDATE_TIME = 46;

    /**
     * Generic id of the modify stamp field.
     */
    static final int GFLD_MODIFY_STMP = 48;

    /**
     * Generic id of the locale field set when the object is created.
     */
    static final int GFLD_CREATE_LOCALE = 152;

    /**
     * Generic id of the locale field set when the object is modified.
     */
    static final int GFLD_MODIFY_LOCALE = 153;

    /**
     * Generic id of a sequence (identity) column.
     */
    static final int GFLD_SEQUENC_COLUMN = 154;

    /**
     * Generic id of the global unique ID field.
     */
    static final int GFLD_GUID = 155;

    /**
     * Flag spedifies this is the predefined field, user can not remove or
     * modify them.
     * 
     * @see #m_nFlags
     */
    static final int PREDEFINED = 1;

    /**
     * (tClient) Flag spedifies this is COMPUTED field.
     * 
     * @see #m_nFlags
     */
    static final int COMPUTED = 2;

    /**
     * Flag spedifies this is a user defined field.
     * 
     * @see #m_nFlags
     */
    static final int USER_DEFINED = 4;

    /**
     * (tClient) Flag spedifies this is the MANDATORY field.
     * 
     * @see #m_nFlags
     */
    static final int MANDATORY = 8;

    /**
     * (tClient) Flag spedifies this is a direct field.
     * 
     * @see #m_nFlags
     */
    static final int DIRECT = 16;

    /**
     * Flag spedifies this is the bitmap column.
     * 
     * @see #m_nFlags
     */
    static final int BARRAY = 32;

    /**
     * Flag spedifies this item has beeen changed by user manually.
     * 
     * @see #m_nFlags
     */
    static final int USER_MODIFIED = 64;

    /**
     * Flag spedifies the null handling of a string column.
     * 
     * @see #m_nFlags
     */
    static final int TEXT_NULL = 128;

    /**
     * Flag spedifies this column allows null; shares the TEXT_NULL bit.
     * 
     * @see #m_nFlags
     */
    static final int ALLOW_NULL = TEXT_NULL;

    /**
     * Flag spedifies this is the case insentive string column.
     * 
     * @see #m_nFlags
     */
    static final int CASE_INSENSITIVE = 256;

    static final int CHANGE_FIELD = 512;

    /**
     * Flag spedifies this field is used in delete or update to compare the
     * time.
     * 
     * @see #m_nFlags
     */
    static final int CHANGE_DATE = 1024;

    /**
     * Flag spedifies this field will be used by the client only.
     * 
     * @see #m_nFlags
     */
    static final int TCLIENT_NONSYNC = 2048;

    /**
     * Flag spedifies this field is time refered to insert.
     * 
     * @see #m_nFlags
     */
    static final int CREATE_DATE = TCLIENT_NONSYNC;

    /**
     * Flag spedifies this field will be used by the server only.
     * 
     * @see #m_nFlags
     */
    static final int SERVER_NONSYNC = 4096;

    /**
     * Flag spedifies this is the currnecy column.
     * 
     * @see #m_nFlags
     */
    static final int CURRENCY = 8192;

    /**
     * Flag spedifies this is a foreign key.
     * 
     * @see #m_nFlags
     */
    static final int FOREIGNKEY = 16384;

    /**
     * Flag spedifies this is a foreign key that requires a value.
     * 
     * @see #m_nFlags
     */
    static final int REQUIREDFOREIGNKEY = 32768;

    /**
     * Flag spedifies this is a foreign key that also identifies the table.
     * 
     * @see #m_nFlags
     */
    static final int OTOPFOREIGNKEY = 65536;

    /**
     * Flag spedifies this is a field that holds the object_type of a foreign
     * key.
     * 
     * @see #m_nFlags
     */
    static final int FOCUSTYPEFIELD = 131072;

    /**
     * Flag spedifies this is a field that holds the objid of a foreign key.
     * 
     * @see #m_nFlags
     */
    static final int FOCUSIDFIELD = 262144;

    /**
     * Flag spedifies this field is contructed from other fields.
     * 
     * @see #m_nFlags
     */
    static final int CONSTRUCTFIELD = 524288;

    /**
     * Flag spedifies this field can be non-unique, even tho there is a unique
     * index over it (e.g., index over case insensitive fields).
     * 
     * @see #m_nFlags
     */
    static final int NON_UNIQUE = 1048576;

    /**
     * Fields with this flag have no base field comment.
     */
    static final int CONSTANT_VALUE = 2097152;

    static final int PART_OF_UNCNC_KEY = 4194304;

    /**
     * Same bit as PART_OF_UNCNC_KEY, so testing either one matches both.
     */
    static final int ALTERNATE_KEY = PART_OF_UNCNC_KEY;

    /**
     * A change in this bit counts as a schema difference. It selects the case-sensitive collation
     * on SQL Server.
     */
    static final int FORCE_CASE_SENSITIVE = 1 << 23;

    /**
     * Flag spedifies this field is multilangual field. Applied to Language
     * table
     * 
     * @see #m_nFlags
     */
    static final int MULTILINGUAL = 1 << 24;

    /**
     * Flag spedifies this field is a non-base language field. Applied to
     * Language table
     * 
     * @see #m_nFlags
     */
    static final int NONBASE_LANGUAGE = 1 << 25;

    static final int PERMIT_MIXED_CASE = 1 << 26;

    /**
     * Choice field list from pseudo schema file.
     */
    static final int CHOICE_FLD_PSEUDO_LIST = 1;

    /**
     * Choice field list type from clarify schema file.
     */
    static final int CHOICE_FLD_CLARIFY_LIST = 2;

    /**
     * Choice field list type from EPF xml file.
     */
    static final int CHOICE_FLD_USER_LIST = 4;

    /**
     * User choice field which is corresponding to field which is not foreign
     * key.
     */
    static final int CHOICE_FLD_NO_FK = 0x08;

    /**
     * User choice usage for both the field and the foreign key.
     */
    static final int CHOICE_FLD_FIELD_AND_FK = 0x10;

    /**
     * User choice usage for the foreign key only.
     */
    static final int CHOICE_FLD_FK_ONLY = 0x20;

    static final int CHOICE_FLD_BASELINE = 0x40;

    /**
     * setUserChoiceInfo tests this usage bit to mark the refid field.
     */
    static final int CHOICE_FLD_REFID_VAL = 0x80;

    /**
     * This constant is to get CHOICE_FLD's lsit type.
     */
    static final int CHOICE_FLD_LIST_TYPE_MASK = 0x07;

    /**
     * This constant is to get CHOICE_FLD's usage in with user define list type.
     */
    static final int CHOICE_FLD_USER_USAGE_MASK = 0x38;

    /**
     * End-of-list marker for choice fields.
     */
    static final int CHOICE_FLD_EOL = -1;

    /**
     * Same value as the initial m_nUserChoicePeerId.
     */
    static final int CHOICE_FLD_NO_USER_PEER = -1;

    static final int FIELD_FLAGS_IS_OPTIMIZED = 1;

    private int m_nID;

    private int m_nGenFieldId;

    /**
     * Empty means getLogicalName falls back to the physical name.
     */
    private String m_strLogicalName = "";

    private String m_strPhysicalName = "";

    private String m_strBaseLanguageName = "";

    private String m_strOldName = "";

    int m_nTableID;

    private String m_strDefaultVal = "";

    private int m_nDbType;

    /**
     * The schema type. m_nDbType can differ from it, for example for currency fields or after
     * setDBType.
     */
    private int m_nOrigDbType;

    private int m_nArraySize;

    private int m_nDecPrecision;

    private int m_nDecScale;

    private int m_nCmnType;

    private String m_strComment = "";

    /**
     * -1 together with an origin field id of -1 means the field has no origin.
     */
    private int m_nOriginTableId = -1;

    private int m_nOriginFieldId = -1;

    /**
     * Transient lookup caches: they are not serialized and are filled again on demand.
     */
    private transient DataDictField m_originField;

    private transient DataDictField m_pomsOriginField;

    private String m_strAlias = "";

    /**
     * Transient, so it is null after deserialization. isKeyField and the view checks need it.
     */
    transient DataDictTable m_table;

    private int m_nOptimizedOriginTableId = -1;

    private int m_nOptimizedOriginFieldId = -1;

    private String m_strOptimizedAlias = "";

    private String m_strOptimizedExclusiveFieldName = "";

    private String m_strOptimizedComment = "";

    private boolean m_bIsChoice;

    private String m_strChoiceTableName = "";

    private String m_strChoiceRelName = "";

    private String m_strDefaultChoiceList = "";

    private String m_strRelationPath = "";

    private String m_strChoiceFldId = "";

    private String m_strDefaultChoiceRefId = "";

    private String m_strOriginFieldName = "";

    private int m_nChoiceType;

    private boolean m_bIsUserChoiceTitle;

    private boolean m_bIsUserChoiceRelation;

    private boolean m_bIsUserChoiceRefId;

    /**
     * -1 means no parent, which getDefaultChoice treats as a top-level list.
     */
    private int m_nChoiceFldParentId = -1;

    private int m_nChoiceFldChildId = -1;

    private int m_nUserChoicePeerId = -1;

    private boolean m_bIsPseudoChoiceFld;

    private int m_nOptimizedFlag;

    /**
     * "-10" marks an objid that has not been assigned yet. ADP update statements then leave the
     * objid column alone.
     */
    private String m_strViewObjId = "-10";

    public DataDictField() {
    }

    /**
     * Copy constructor to duplicate the field
     */
    public DataDictField(DataDictField src) {
        // Copies everything except old name, base language name, relation path, optimized
        // exclusive name and the POMS origin cache. The table reference is shared, not cloned.
        // Objids are reset to "-10", so ADP updates leave objid alone.
        m_strPhysicalName = src.m_strPhysicalName;
        m_strLogicalName = src.m_strLogicalName;

        m_nTableID = src.m_nTableID;
        m_nDbType = src.m_nDbType;
        m_nOrigDbType = src.m_nOrigDbType;
        m_nArraySize = src.m_nArraySize;
        m_nDecPrecision = src.m_nDecPrecision;
        m_nDecScale = src.m_nDecScale;
        m_nFlags = src.m_nFlags;

        m_nCmnType = src.m_nCmnType;
        m_nGenFieldId = src.m_nGenFieldId;
        m_nID = src.m_nID;

        m_strDefaultVal = src.m_strDefaultVal;
        m_strComment = src.m_strComment;
        m_nOriginTableId = src.m_nOriginTableId;
        m_nOriginFieldId = src.m_nOriginFieldId;
        m_strOriginFieldName = src.m_strOriginFieldName;
        m_nOptimizedOriginTableId = src.m_nOptimizedOriginTableId;
        m_nOptimizedOriginFieldId = src.m_nOptimizedOriginFieldId;
        m_strOptimizedAlias = src.m_strOptimizedAlias;
        m_strOptimizedComment = src.m_strOptimizedComment;

        m_table = src.m_table;

        // The origin field is looked up again on first use.
        m_originField = null;

        m_strAlias = src.m_strAlias;

        m_bIsChoice = src.m_bIsChoice;
        m_strChoiceTableName = src.m_strChoiceTableName;
        m_strChoiceRelName = src.m_strChoiceRelName;
        m_strDefaultChoiceList = src.m_strDefaultChoiceList;
        m_nChoiceType = src.m_nChoiceType;

        m_bIsUserChoiceTitle = src.m_bIsUserChoiceTitle;
        m_bIsUserChoiceRefId = src.m_bIsUserChoiceRefId;
        m_bIsUserChoiceRelation = src.m_bIsUserChoiceRelation;
        m_strChoiceFldId = src.m_strChoiceFldId;
        m_strDefaultChoiceRefId = src.m_strDefaultChoiceRefId;
        m_nChoiceFldParentId = src.m_nChoiceFldParentId;
        m_nChoiceFldChildId = src.m_nChoiceFldChildId;
        m_nUserChoicePeerId = src.m_nUserChoicePeerId;
        m_bIsPseudoChoiceFld = src.m_bIsPseudoChoiceFld;

        m_nOptimizedFlag = src.m_nOptimizedFlag;
        m_strObjId = "-10";
        m_strViewObjId = "-10";
    }

    public DataDictField(DataDictTable table) {
        m_table = table;
    }

    public DataDictField(DataDictField src, String strLogicalName) {
        this.m_strPhysicalName = src.m_strPhysicalName;
        this.m_strLogicalName = src.m_strLogicalName;

        this.m_nTableID = src.m_nTableID;
        this.m_nDbType = src.m_nDbType;
        this.m_nOrigDbType = src.m_nOrigDbType;
        this.m_nArraySize = src.m_nArraySize;
        this.m_nDecPrecision = src.m_nDecPrecision;
        this.m_nDecScale = src.m_nDecScale;
        this.m_nFlags = src.m_nFlags;

        this.m_nCmnType = src.m_nCmnType;
        this.m_nGenFieldId = src.m_nGenFieldId;
        this.m_nID = src.m_nID;

        this.m_strDefaultVal = src.m_strDefaultVal;
        this.m_strComment = src.m_strComment;
        this.m_nOriginTableId = src.m_nOriginTableId;
        this.m_nOriginFieldId = src.m_nOriginFieldId;
        this.m_strOriginFieldName = src.m_strOriginFieldName;
        this.m_nOptimizedOriginTableId = src.m_nOptimizedOriginTableId;
        this.m_nOptimizedOriginFieldId = src.m_nOptimizedOriginFieldId;
        this.m_strOptimizedAlias = src.m_strOptimizedAlias;
        this.m_strOptimizedComment = src.m_strOptimizedComment;

        this.m_table = src.m_table;

        this.m_originField = null;
        this.m_strAlias = src.m_strAlias;

        this.m_bIsChoice = src.m_bIsChoice;
        this.m_strChoiceTableName = src.m_strChoiceTableName;
        this.m_strChoiceRelName = src.m_strChoiceRelName;
        this.m_strDefaultChoiceList = src.m_strDefaultChoiceList;
        this.m_nChoiceType = src.m_nChoiceType;

        this.m_bIsUserChoiceTitle = src.m_bIsUserChoiceTitle;
        this.m_bIsUserChoiceRefId = src.m_bIsUserChoiceRefId;
        this.m_bIsUserChoiceRelation = src.m_bIsUserChoiceRelation;
        this.m_strChoiceFldId = src.m_strChoiceFldId;
        this.m_strDefaultChoiceRefId = src.m_strDefaultChoiceRefId;

        this.m_nChoiceFldParentId = src.m_nChoiceFldParentId;
        this.m_nChoiceFldChildId = src.m_nChoiceFldChildId;
        this.m_nUserChoicePeerId = src.m_nUserChoicePeerId;
        this.m_bIsPseudoChoiceFld = src.m_bIsPseudoChoiceFld;

        this.m_nOptimizedFlag = src.m_nOptimizedFlag;
        this.m_strObjId = "-10";
        this.m_strViewObjId = "-10";
        // Same copy as the constructor above, except the logical name is taken from the argument,
        // with null stored as "".
        this.m_strLogicalName = strLogicalName == null ? "" : strLogicalName;
    }

    /**
     * Construct an DataDictField instance.
     * 
     * @param strPhysicalName physical name of the field
     * @param strLogicalName logical name of the field
     * @param nTableID parent table Id
     * @param nDBType underlying DBMS type
     * @param nArraySize underlying DBMS array size
     * @param nDecPrecision underlying DBMS precision of decimal
     * @param nDecScale underlying DBMS precision of scale
     * @param nFlags flags to define the field special properties
     * @param nCmnType common data type
     * @param nGenId generic field ID
     * @param nID field id, unique in file
     * @param strDefaulVal default value of this field
     * @param strComment comment of this field
     * @param table the table to which this field belongs
     * 
     * @see DataDictionary
     * @see DataDictTable
     */
    public DataDictField(String strPhysicalName, String strLogicalName,
            int nTableID, int nDBType, int nArraySize, int nDecPrecision,
            int nDecScale, int nFlags, int nCmnType, int nGenId, int nID,
            String strDefaulVal, String strComment, DataDictTable table) {
        // all the strings should be initialize to some default value,
        // otherwise it may cause null pointer Exception in other functions.
        m_strPhysicalName = strPhysicalName == null ? "" : strPhysicalName;
        m_strLogicalName = strLogicalName == null ? "" : strLogicalName;
        // The old name is set only by this constructor and keeps the physical name given at
        // construction.
        m_strOldName = strPhysicalName == null ? "" : strPhysicalName;

        m_nTableID = nTableID;
        m_nDbType = nDBType;
        // The original db type keeps the given value even when the currency rule below changes
        // m_nDbType.
        m_nOrigDbType = nDBType;
        m_nArraySize = nArraySize;
        m_nDecPrecision = nDecPrecision;
        m_nDecScale = nDecScale;
        m_nFlags = nFlags;

        m_nCmnType = nCmnType;
        m_nGenFieldId = nGenId;
        m_nID = nID;

        m_strDefaultVal = strDefaulVal == null ? "" : strDefaulVal;
        m_strComment = strComment == null ? "" : strComment;

        m_table = table;

        // currency fields always use db type 12
        if ((isFlagSet(DataDictField.CURRENCY) == true)
                && (12 != m_nDbType)) {

            m_nDbType = 12;
        }

        // Runs after all fields are set.
        initControl();

        // end of constructor
    }

    // ##################################################################
    // Public API to return very basic information
    // ##################################################################
    // do not do anything fancy here!!!
    // ##################################################################

    /**
     * Override clone provided by Object class.
     */
    public Object clone() {
        try {
            // The table is deep-cloned, so each clone owns its table copy. A fresh m_bControl
            // array is needed because super.clone() would share the status flag array with the
            // source.
            DataDictField obj = (DataDictField) super.clone();
            // deep clone for mutable objects
            if (m_table != null) {
                obj.m_table = (DataDictTable) this.m_table.clone();
            }
            obj.m_originField = null;
            obj.m_pomsOriginField = null;
            obj.m_strObjId = "-10";
            obj.m_strViewObjId = "-10";
            obj.m_bControl = new boolean[2][18];
            obj.initControl();
            return obj;
        } catch (CloneNotSupportedException e) {
            // This should never happen since we are Cloneable
            throw new CboError(145752277, "DataDictField.clone", new String[] {"CloneNotSupported"});
        }
    }

    /**
     * default equality test of two fields
     * 
     * @return true if names, comments, default value, origin, alias, choice
     * information, type information, flags and the owning tables are equal
     */
    public boolean isEqual(DataDictField src) {
        String strMethodName = "DataDictField.isEqual";
        if (src == null) {
            // A null argument throws instead of returning false.
            throw new CboError(145752617, strMethodName, new String[] {""});
        }

        if (src == this) {
            return true;
        }

        if (DdDataDictCompnt.isDdStringEqual(this.m_strComment,
                src.m_strComment) == false) {

            return false;
        }

        if (DdDataDictCompnt.isDdStringEqual(this.m_strPhysicalName,
                src.m_strPhysicalName) == false) {

            return false;
        }

        if (DdDataDictCompnt.isDdStringEqual(this.m_strLogicalName,
                src.m_strLogicalName) == false) {

            return false;
        }

        if (DdDataDictCompnt.isDdStringEqual(this.m_strDefaultVal,
                src.m_strDefaultVal) == false) {

            return false;
        }

        if (DdDataDictCompnt.isDdStringEqual(this.m_strOriginFieldName,
                src.m_strOriginFieldName) == false) {

            return false;
        }

        if (DdDataDictCompnt.isDdStringEqual(this.m_strOptimizedAlias,
                src.m_strOptimizedAlias) == false) {

            return false;
        }

        if (DdDataDictCompnt.isDdStringEqual(this.m_strOptimizedComment,
                src.m_strOptimizedComment) == false) {

            return false;
        }

        if (DdDataDictCompnt.isDdStringEqual(this.m_strAlias, src.m_strAlias) == false) {
            return false;
        }

        if (DdDataDictCompnt.isDdStringEqual(this.m_strChoiceTableName,
                src.m_strChoiceTableName) == false) {

            return false;
        }

        if (DdDataDictCompnt.isDdStringEqual(this.m_strChoiceRelName,
                src.m_strChoiceRelName) == false) {

            return false;
        }

        if (DdDataDictCompnt.isDdStringEqual(this.m_strDefaultChoiceList,
                src.m_strDefaultChoiceList) == false) {

            return false;
        }

        if (DdDataDictCompnt.isDdStringEqual(this.m_strChoiceFldId,
                src.m_strChoiceFldId) == false) {

            return false;
        }

        if (DdDataDictCompnt.isDdStringEqual(this.m_strDefaultChoiceRefId,
                src.m_strDefaultChoiceRefId) == false) {

            return false;
        }

        // The owning tables must both be null, or both be present and equal by isEqual.
        if ((this.m_table == null) && (src.m_table != null)) {
            return false;
        }

        if ((this.m_table != null) && (src.m_table == null)) {
            return false;
        }

        if ((this.m_table != null) && (src.m_table != null)) {
            if (this.m_table.isEqual(src.m_table) == false) {
                return false;
            }
        }

        return (this.m_nTableID == src.m_nTableID) 
        && (this.m_nDbType == src.m_nDbType)
                && (this.m_nOrigDbType == src.m_nOrigDbType) 
                && (this.m_nArraySize == src.m_nArraySize)
                && (this.m_nDecPrecision == src.m_nDecPrecision) 
                && (this.m_nDecScale == src.m_nDecScale) 
                && (this.m_nFlags == src.m_nFlags)
                && (this.m_nCmnType == src.m_nCmnType) 
                && (this.m_nGenFieldId == src.m_nGenFieldId)
                && (this.m_nID == src.m_nID) 
                && (this.m_nOriginTableId == src.m_nOriginTableId)
                && (this.m_nOriginFieldId == src.m_nOriginFieldId) 
                && (this.m_nOptimizedOriginTableId == src.m_nOptimizedOriginTableId)
                && (this.m_nOptimizedOriginFieldId == src.m_nOptimizedOriginFieldId)
                && (this.m_bIsChoice == src.m_bIsChoice) 
                && (this.m_nChoiceType == src.m_nChoiceType)
                && (this.m_bIsUserChoiceTitle == src.m_bIsUserChoiceTitle)
                && (this.m_bIsUserChoiceRefId == src.m_bIsUserChoiceRefId)
                && (this.m_bIsUserChoiceRelation == src.m_bIsUserChoiceRelation)
                && (this.m_nChoiceFldParentId == src.m_nChoiceFldParentId) 
                && (this.m_nChoiceFldChildId == src.m_nChoiceFldChildId)
                && (this.m_nUserChoicePeerId == src.m_nUserChoicePeerId)
                && (this.m_bIsPseudoChoiceFld == src.m_bIsPseudoChoiceFld)
                && (this.m_nOptimizedFlag == src.m_nOptimizedFlag);

        // end of isEqual( DataDictField )
    }

    public int getId() {
        return this.m_nID;
    }

    public void setId(int nId) {
        this.m_nID = nId;

        return;
    }

    /**
     * unified id returned.
     */
    public int getGenericId() {
        return this.m_nGenFieldId;
    }

    /**
     * returns the name of the field
     */
    public String getName() {
        return getPhysicalName();
    }

    /**
     * returns the name as it was defined in the schema
     */
    public String getPhysicalName() {
        return this.m_strPhysicalName;
    }

    /**
     * returns base language name
     */
    public String getBaseLanguageName() {
        return this.m_strBaseLanguageName;
    }

    /**
     * returns the logical name, or the physical name if no logical name is
     * set.
     */
    public String getLogicalName() {
        if (this.m_strLogicalName.length() == 0) {
            return getPhysicalName();
        }

        return this.m_strLogicalName;
    }

    public String getDefaultValue() {
        return this.m_strDefaultVal;
    }

    public String getOldName() {
        return this.m_strOldName;
    }

    /**
     * returns the comment, usually equals the comment from the original schema
     * file
     */
    public String getComment() {
        return this.m_strComment;
    }

    public int getTableId() {
        return this.m_nTableID;
    }

    /**
     * returns the data type during copy over
     */
    public int getDBType() {
        return this.m_nDbType;
    }

    public void setDBType(int nDBType) {
        this.m_nDbType = nDBType;
    }

    /**
     * returns the physical data type as defined by the schema
     */
    public int getOrigDBType() {
        return this.m_nOrigDbType;
    }

    public int setOrigDBType(int nOrigDBType) {
        return (this.m_nOrigDbType = nOrigDBType);
    }

    /**
     * returns the defined array size.
     * 
     * @see #getDecPrecision
     * @see #getDecScale
     */
    public int getArraySize() {
        return this.m_nArraySize;
    }

    public void setArraySize(int nArraySize) {
        this.m_nArraySize = nArraySize;
    }

    /**
     * returns the defined decimal precision filed (ORACLE).
     * 
     * @see #getArraySize
     * @see #getDecScale
     */
    public int getDecPrecision() {
        return this.m_nDecPrecision;
    }

    /**
     * returns the defined decimal scale filed (ORACLE).
     * 
     * @see #getArraySize
     * @see #getDecPrecision
     */
    public int getDecScale() {
        return this.m_nDecScale;
    }

    /**
     * returns the common data type defined for the field
     */
    public int getCmnType() {
        return this.m_nCmnType;
    }

    public void setCmnType(int nCmnType) {
        this.m_nCmnType = nCmnType;
    }

    public int getOriginTableId() {
        return this.m_nOriginTableId;
    }

    public void setOriginTableId(int nOriginTableId) {
        this.m_nOriginTableId = nOriginTableId;
    }

    /**
     * returns the unique id that is associated with the origin field
     */
    public int getOriginFieldId() {
        return this.m_nOriginFieldId;
    }

    public String getOriginFieldName() {
        return this.m_strOriginFieldName;
    }

    public DataDictTable getTable() {
        return this.m_table;
    }

    /**
     * change the comment to another string
     */
    public void setComment(String val) {
        this.m_strComment = val;
    }

    public int getOptimizedFlag() {
        return this.m_nOptimizedFlag;
    }

    /**
     * update the decimal precision information
     * 
     * @param val new decimal precision
     */
    public void setDecPrecision(int val) {
        this.m_nDecPrecision = val;
    }

    /**
     * update the decimal scale information
     * 
     * @param val new decimal scale
     */
    public void setDecScale(int val) {
        this.m_nDecScale = val;
    }

    public String getViewObjId() {
        return this.m_strViewObjId;
    }

    public void setViewObjId(String val) {
        this.m_strViewObjId = val;
    }

    public String getViewRelationPath(DataDictionary dict) {
        // Non-normal views return the stored path unchanged. For a normal view, the alias, or else
        // the origin table name, is passed with the previous path, and the result is stored. The
        // origin table has to exist in dict.
        if (getTable().isNormalView() == false) {
            return this.m_strRelationPath;
        }

        String strAlias = getSrcAlias();

        if (strAlias.length() == 0) {
            String strOriginTableName = dict.findTable(getOriginTableId())
                    .getName();
            strAlias = strOriginTableName;
        }

        this.m_strRelationPath = getTable().getViewRelationPath(dict, strAlias,
                this.m_strRelationPath);

        return this.m_strRelationPath;
    }

    /**
     * Generate corresponding base language name for the given multilingual name.
     * 
     * @param dbmsSchema collection of DdDataDictCompnt
     * @param ddTable given a table to find base language name
     * @return base language field name
     */
    public String getBaseLanguageName(DdDataDictCompnt dbmsSchema,
            DataDictTable ddTable) {
        final String strMethodName = "DataDictField.getBaseLanguageName";

        final int nLanguageCnt = dbmsSchema.getLanguageCount();

        final String strShadowFieldName = getName();
        String strBaseFieldName = "";
        String strShadowSuffix = "";
        int nSuffixOffset = -1;

        // The first non-base language whose suffix occurs in the name wins. The base name is
        // everything before the last occurrence of that suffix. For example, "descrXY" with suffix
        // "XY" gives "descr". A blank code falls back to the default key.
        for (int nLanguageIdx = 0; nLanguageIdx < nLanguageCnt; nLanguageIdx++) {
            DataDictLanguage objLanguage = dbmsSchema.getLanguage(nLanguageIdx);
            if (objLanguage == null) {
                // 145752602 Null pointer exception occurred, please try to
                // relaunch LPOMS and follow the same steps to reproduce it.
                // Technical information: %s
                throw new CboError(145752602, strMethodName, new String[] {""});
            }

            if (objLanguage.IsBaseLanguage() == false) {
                strShadowSuffix = objLanguage.getMultilingualCode();
                if (strShadowSuffix.trim().length() == 0) {
                    strShadowSuffix = objLanguage.getDefaultMultilingualCodeKey();
                }

                nSuffixOffset = strShadowFieldName.lastIndexOf(strShadowSuffix);

                if (nSuffixOffset > -1) {
                    strBaseFieldName = strShadowFieldName.substring(0,
                            nSuffixOffset);

                    break;
                }
            }
        }

        // Thrown when no non-base language suffix occurs in the name.
        if (strBaseFieldName == "") {
            // #145752609 can not find base language for the given multilingual
            // field: %s.%s
            throw new CboError(145752609, strMethodName, new String[] {ddTable
                    .getName(), getName()});
        }

        return strBaseFieldName;
    }

    /**
     * get if condition flags is read only via the TRN file. This flag can only
     * be obtained by constructing by fetching the data from the TRN file.
     * 
     * @param dict. DDM object from which this field is extracted.
     * @param nStructType. Struct type of this field.
     * @return boolean is set true if condition flags is read only.
     *         <ul>
     *         <li>DataDictionary.STRCT_INPUT
     *         <li>DataDictionary.STRCT_OUTPUT
     *         </ul>
     */
    public boolean isConditionFlagsReadOnly(DataDictionary dict,
            int nStructType) {
        boolean bVal = false;
        DdTransField transField = dict.findTransField(getTable().getName(),
                getName(), nStructType, false);
        // False when no transaction field is found.
        if (transField != null) {
            bVal = transField.isConditionFlagsReadOnly();
        }
        // return boolean value to caller.
        return bVal;
    }

    /**
     * Tell whether the field is a foreign key or not
     * 
     * @param bRequired output argument to define if field is required foreign
     *          key
     * @param bOTOP output argument to define if object type at object id is
     *          foreign key
     * @retval foreign key flag
     */
    public boolean isForeignKey(boolean bRequired[], boolean bOTOP[]) {
        // The arrays are output parameters. Only element 0 is written, and null arrays are
        // skipped.
        if (bRequired != null) {
            bRequired[0] = isFlagSet(REQUIREDFOREIGNKEY);
        }
        if (bOTOP != null) {
            bOTOP[0] = isFlagSet(OTOPFOREIGNKEY);
        }

        return isFlagSet(FOREIGNKEY);
    }

    public boolean isForeignKey() {
        return isFlagSet(FOREIGNKEY);
    }

    /**
     * Get the origin field if this field represent a view field
     * 
     * @param dict ddm
     * @param bLocalOnly=true if search field in local table set
     * @return the origin field find in the origin table
     */
    public DataDictField getOriginField(DataDictionary dict, boolean bLocalOnly) {
        // The first hit is cached, and a miss is looked up again on the next call. A field without
        // an origin (-1/-1), or one that points to itself, has none. A non-empty origin field name
        // takes precedence over the id. When the id lookup fails, id + 1000000 is tried.
        if (m_originField == null) {
            if ((m_nOriginTableId == -1 && m_nOriginFieldId == -1)
                    || (m_nOriginTableId == getTableId() && m_nOriginFieldId == getId())) {

                m_originField = null;
            } else {
                DataDictTable table = dict.findTable(m_nOriginTableId,
                        bLocalOnly);

                if (table != null) {
                    if (m_strOriginFieldName.length() == 0) {
                        m_originField = table.findField(m_nOriginFieldId);

                        if (m_originField == null) {
                            m_originField = table.findField(m_nOriginFieldId
                                    + 1000000);
                        }
                    } else {
                        m_originField = table.findField(m_strOriginFieldName);
                    }
                }
            }
        }

        return m_originField;
    }

    // Same lookup as getOriginField, cached separately for POMS.
    DataDictField getPOMSOriginField(DataDictionary dict, boolean bLocalOnly) {
        // This cache is kept apart from m_originField. Only isPOMSObjidType reads it.
        if (m_pomsOriginField == null) {
            if ((m_nOriginTableId == -1 && m_nOriginFieldId == -1)
                    || (m_nOriginTableId == getTableId() && m_nOriginFieldId == getId())) {

                m_pomsOriginField = null;
            } else {
                DataDictTable table = dict.findTable(m_nOriginTableId,
                        bLocalOnly);

                if (table != null) {
                    if (m_strOriginFieldName.length() == 0) {
                        m_pomsOriginField = table.findField(m_nOriginFieldId);

                        if (m_pomsOriginField == null) {
                            m_pomsOriginField = table
                                    .findField(m_nOriginFieldId + 1000000);
                        }
                    } else {
                        m_pomsOriginField = table
                                .findField(m_strOriginFieldName);
                    }
                }
            }
        }

        return m_pomsOriginField;
        // end of getPOMSOriginField()
    }

    /**
     * Get the origin field if this field represent a view field
     * 
     * @param dict ddm
     * @param bLocalOnly=true if search field in local table set
     * @return the origin field find in the original table
     */
    public DataDictField getOriginFieldBySerialSearch(DataDictionary dict,
            boolean bLocalOnly) {
        // This does not read the cache. A hit replaces the field cached for getOriginField.
        if ((m_nOriginTableId == -1 && m_nOriginFieldId == -1)
                || (m_nOriginTableId == getTableId() && m_nOriginFieldId == getId())) {

            m_originField = null;
        } else {
            DataDictTable table = dict.findTable(m_nOriginTableId, bLocalOnly);

            if (table != null) {
                DataDictField field = null;

                if (m_strOriginFieldName.length() == 0) {
                    field = table.findFieldBySerialSearch(m_nOriginFieldId,
                            false);

                    if (field == null) {
                        field = table.findField(m_nOriginFieldId + 1000000);
                    }
                } else {
                    field = table.findField(m_strOriginFieldName);
                }

                if (field != null) {
                    m_originField = field;
                }
            }
        }

        return m_originField;
    }

    /**
     * Modify the origin field name in case the field name was changed during
     * rename.
     * 
     * @param strOriginFieldName field Name the original field name of field
     * @return none
     */
    public void setOriginFieldName(String strOriginFieldName) {
        m_strOriginFieldName = strOriginFieldName;
    }

    /**
     * Modify the origin field ID in case the field ID was changed during
     * rename.
     * 
     * @param nOriginFieldId field ID the original field ID of field (usually
     *          the field to be renamed)
     * @return none
     */
    public void setOriginFieldId(int nOriginFieldId) {
        m_nOriginFieldId = nOriginFieldId;
    }

    /**
     * set physical name of the field
     * 
     * @param strPhysicalName
     */
    public void setPhysicalName(String strPhysicalName) {
        m_strPhysicalName = strPhysicalName;
    }

    /**
     * set base language name
     * 
     * @param strBaseLanguageName
     */
    public void setBaseLanguageName(String strBaseLanguageName) {
        m_strBaseLanguageName = strBaseLanguageName;
    }

    /**
     * Return the default alias that was defined for this field
     * 
     * @return m_strAlias
     */
    public String getSrcAlias() {
        // A null alias is reported as "".
        if (m_strAlias != null) {

            return m_strAlias;
        }
        return "";
    }

    public boolean isKeyField() {
        // Tables match the name "ObjId" ignoring case. Views use the generic id instead. Needs
        // m_table to be set.
        if ((m_table.isNormalView() == false) && (m_table.isSqlView() == false)
                && (m_table.isUnionView() == false)) {

            return (getName().compareToIgnoreCase("ObjId") == 0);
        }

        // generic id 3 marks the objid field of views
        return (getGenericId() == 3);
    }

    public boolean isObjidType() {
        if (isKeyField() || isForeignKey()) {
            return true;
        }

        // Only an already cached origin field is checked. Before getOriginField has run, the
        // origin part yields false.
        if (getTable().isNormalView()) {
            if (m_originField != null) {
                if (m_originField.isKeyField() || m_originField.isForeignKey()) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean isPOMSObjidType() {
        if (isKeyField() || isForeignKey()) {
            return true;
        }

        // Reads only the POMS cache filled by getPOMSOriginField.
        if (getTable().isNormalView()) {
            if (m_pomsOriginField != null) {
                if (m_pomsOriginField.isKeyField()
                        || m_pomsOriginField.isForeignKey()) {

                    return true;
                }
            }
        }
        return false;
    }

    public void setOptimizedFlag(int nFlag) {
        m_nOptimizedFlag = nFlag;
    }

    // ##################################################################
    // output function
    // ##################################################################

    /**
     * output the field information back to schema file
     */
    void outputSchema(DataDictionary dict, File outFile) {
    }

    public void setViewInfo(int nOriginTableId, int nOriginFieldId,
            String strOriginAlias, String strComment) {
        this.m_nOriginFieldId = nOriginFieldId;
        this.m_nOriginTableId = nOriginTableId;
        this.m_originField = null;
        this.m_pomsOriginField = null;

        this.m_strAlias = strOriginAlias;
        this.m_strComment = strComment;
    }

    /**
     * output the table field information back to schema file
     */
    private void writeSchemaTableField(File outFile) {
    }

    /**
     * output the binary field information back to schema file
     */
    private void writeSchemaBinaryField(File outFile) {
    }

    /**
     * output the view field information back to schema file
     */
    private void writeSchemaViewField(DataDictionary dict, File outFile) {
    }

    /**
     * returns true if this field represents a choice origin field
     * 
     * @return true if this field represents a choice origin field
     */
    public boolean isChoice() {
        return this.m_bIsChoice;
    }

    public boolean isUserChoice() {
        return (this.m_bIsUserChoiceRelation || this.m_bIsUserChoiceTitle);
    }

    public boolean isChoiceOrUserChoice() {
        // Relation-only user choice fields also set m_bIsChoice, so they count here too.
        return (this.m_bIsChoice || this.m_bIsUserChoiceTitle);
    }

    public boolean isUserChoiceRelationField() {
        return this.m_bIsUserChoiceRelation;
    }

    public boolean isUserChoiceTitleField() {
        return this.m_bIsUserChoiceTitle;
    }

    public boolean isUserChoiceRefIdField() {
        return this.m_bIsUserChoiceRefId;
    }

    public int getParentId() {
        if (isChoiceOrUserChoice() == false) {
            // Throws for fields that are neither choice nor user choice. The *Val and *Str getters
            // return the raw value without this check.
            throw new CboError(145752479, "DataDictField.getParentId", new String[] {getName()});
        }

        return this.m_nChoiceFldParentId;
    }

    public int getParentIdVal() {
        return this.m_nChoiceFldParentId;
    }

    public int getChildId() {
        if (isChoiceOrUserChoice() == false) {
            throw new CboError(145752479, "DataDictField.getChildId", new String[] {getName()});
        }

        return this.m_nChoiceFldChildId;
    }

    public int getChildIdVal() {
        return this.m_nChoiceFldChildId;
    }

    public int getUserChoicePeerId() {
        return this.m_nUserChoicePeerId;
    }

    public String getChoiceTableName() {
        if (isChoiceOrUserChoice() == false) {
            throw new CboError(145752479, "DataDictField.getChoiceTableName", new String[] {getName()});
        }

        return this.m_strChoiceTableName;
    }

    public String getChoiceTableNameStr() {
        return this.m_strChoiceTableName;
    }

    public String getChoiceRelName() {
        if (isChoice() == false) {
            throw new CboError(145752479, "DataDictField.getChoiceRelName", new String[] {getName()});
        }

        return this.m_strChoiceRelName;
    }

    public String getDefaultChoiceListName() {
        if (isChoiceOrUserChoice() == false) {
            throw new CboError(145752479, "DataDictField.getDefaultChoiceListName", new String[] {getName()});
        }
        if (this.m_strDefaultChoiceList != null) {
            return this.m_strDefaultChoiceList;
        }
        return "";
    }

    public String getDefaultChoiceListRefId() {
        if (isChoiceOrUserChoice() == false) {
            throw new CboError(145752479, "DataDictField.getDefaultChoiceListRefId", new String[] {getName()});
        }
        if (this.m_strDefaultChoiceList != null) {
            return this.m_strDefaultChoiceRefId;
        }
        return "";
    }

    public String getDefaultChoiceListNameStr() {
        return this.m_strDefaultChoiceList;
    }

    public String getDefaultChoiceListRefIdStr() {
        return this.m_strDefaultChoiceRefId;
    }

    public DdChoice getDefaultChoice(DataDictionary dataDict, int nLocaleId) {
        DdChoiceList choiceList = null;
        DdChoice choice = null;
        if (isChoiceOrUserChoice() == false) {
            throw new CboError(145752479, "DataDictField.getDefaultChoice", new String[] {getName()});
        }

        if (isUserChoice() == false) {
            DdChoiceTable choiceTable = dataDict.findChoiceTable(nLocaleId,
                    getChoiceTableName(), 0);
            if (choiceTable == null) {
                throw new CboError(145752479, "DataDictField.getDefaultChoice", new String[] {getName()});
            }
            return choiceTable.getDefaultChoice(getDefaultChoiceListName());
        } else {
            // A parent id of -1 means a top-level list, looked up by ref id. Otherwise the
            // parent's default choice is resolved recursively and its child list is used.
            if (getParentId() == -1) {
                choiceList = dataDict.findUserChoiceList(nLocaleId,
                        getDefaultChoiceListRefId(), 32, 0);
                if (choiceList != null) {
                    choice = choiceList.getDefault();
                    return choice;
                }
                throw new CboError(145752535, "DataDictField.getDefaultChoice", null);
            } else {
                DataDictField parentFld = getTable()
                        .findField(getParentId());
                DdChoice parentDefChoice = parentFld.getDefaultChoice(
                        dataDict, nLocaleId);
                choiceList = parentDefChoice.getChildChoiceList(0, null, 0);
                if (choiceList != null) {
                    choice = choiceList.getDefault();
                    return choice;
                }
                throw new CboError(145752535, "DataDictField.getDefaultChoice", null);
            }
        }
    }

    /**
     * Set field to hold choice information.
     * 
     * @param strChoiceTableName choice table name
     * @param strChoiceRelName choice relation name
     * @param strDefaultChoiceList default choice list name
     * @param strDefaultChoiceRefId default choice list ref id
     * @param strLogicalName logical name of the field
     * @param strChoiceFldId choice field id corresponding to this field in
     *          CHOICEDESCR
     * @param nListType choice list type
     */
    public void setChoiceInfo(String strChoiceTableName,
            String strChoiceRelName, String strDefaultChoiceList,
            String strDefaultChoiceRefId, String strLogicalName,
            String strChoiceFldId, int nListType) {
        this.m_strChoiceTableName = strChoiceTableName;
        this.m_strChoiceRelName = strChoiceRelName;
        this.m_strDefaultChoiceList = strDefaultChoiceList;
        this.m_strDefaultChoiceRefId = strDefaultChoiceRefId;
        this.m_strLogicalName = strLogicalName;
        this.m_strChoiceFldId = strChoiceFldId;
        this.m_nChoiceType = nListType;
        this.m_bIsChoice = true;
        // The pseudo flag is true only for CHOICE_FLD_PSEUDO_LIST. strLogicalName must not be
        // null, and a non-empty name registers the field with its table.
        this.m_bIsPseudoChoiceFld = (nListType == CHOICE_FLD_PSEUDO_LIST);
        if (strLogicalName.length() != 0) {
            getTable().addLogicalField(this);
        }
    }

    public void setUserChoiceInfo(int nUsage, String strChoiceFieldOrRelName,
            String strDefaultChoiceList, String strDefaultChoiceRefId,
            String strLogicalName, String strChoiceFldId, int nUserChoicePeer,
            int nListType) {
        // currently user list have no table
        this.m_strChoiceTableName = "";
        this.m_strDefaultChoiceList = strDefaultChoiceList;
        this.m_strDefaultChoiceRefId = strDefaultChoiceRefId;
        this.m_strLogicalName = strLogicalName;
        this.m_strChoiceFldId = strChoiceFldId;
        this.m_nChoiceType = nListType;
        this.m_nUserChoicePeerId = nUserChoicePeer;

        // Exact equality: FK_ONLY combined with other bits takes the title branch.
        if (nUsage == CHOICE_FLD_FK_ONLY) {
            this.m_bIsChoice = true;
            this.m_bIsUserChoiceRelation = true;
            this.m_strChoiceRelName = strChoiceFieldOrRelName;

            if (strLogicalName.length() != 0) {
                getTable().addLogicalField(this);
            }
        } else {
            this.m_bIsChoice = false;
            this.m_bIsUserChoiceTitle = true;

            // check for refid field
            if ((nUsage & CHOICE_FLD_REFID_VAL) != 0) {
                this.m_bIsUserChoiceRefId = true;
            }

            this.m_strChoiceRelName = "";
            // Title fields keep no logical or relation name, even though one was assigned above.
            this.m_strLogicalName = "";
        }
    }

    public void setUserChoiceParentInfo(int nParentId) {
        this.m_nChoiceFldParentId = nParentId;
    }

    public void setUserChoiceChildInfo(int nChildId) {
        this.m_nChoiceFldChildId = nChildId;
    }

    String getBaseFieldComment(DataDictionary dataDict) {
        // Constant value fields have no base field comment.
        if ((getFlags() & CONSTANT_VALUE) == CONSTANT_VALUE) {
            return "";
        }

        DataDictField baseField = getOriginField(dataDict, true);

        if (baseField == null) {
            return "";
        }

        return baseField.getComment();
    }

    public int getOptimizedOriginTableId() {
        return m_nOptimizedOriginTableId;
    }

    void setOptimizedOriginTableId(int nOptimizedOriginTableId) {
        this.m_nOptimizedOriginTableId = nOptimizedOriginTableId;
    }

    public int getOptimizedOriginFieldId() {
        return m_nOptimizedOriginFieldId;
    }

    void setOptimizedOriginFieldId(int nOptimizedOriginFieldId) {
        this.m_nOptimizedOriginFieldId = nOptimizedOriginFieldId;
    }

    public String getOptimizedExclusiveFieldName() {
        return m_strOptimizedExclusiveFieldName;
    }

    void setOptimizedExclusiveFieldName(String strOptimizedExclusiveFieldName) {
        this.m_strOptimizedExclusiveFieldName = strOptimizedExclusiveFieldName;
    }

    public String getOptimizedAlias() {
        return this.m_strOptimizedAlias;
    }

    void setOptimizedAlias(String val) {
        this.m_strOptimizedAlias = val;
    }

    /**
     * schema field compares its information with the field defined from the
     * schema
     * 
     * @param dataDict definition of the current data dictionary
     * @param table the table this field belongs to
     * @param baseTable the table defined from the connected database schema
     * @param baseField the field defined from the database schema to be
     *          compared
     * @param bForceDbmsCheck flag to scpecify if the DBMS checked field search
     *          on it
     * @param nDBType intended DBMS type
     */
    void compareSchemaField(DataDictionary dataDict, DataDictTable table,
            DataDictTable baseTable, DataDictField baseField,
            boolean bForceDbmsCheck, int nDBType) {

        // Compares this field with baseField, the same field as read from the connected database
        // schema, and records the outcome as status flags on this field and on table. It can
        // change this field too: it may fill in the comment and raise m_nArraySize. The work runs
        // in two passes: the first covers names, ids and flags, the second covers type and size.
        int nFlags1 = 0, nFlags2 = 0, nFlagMask = 0, nViewFlagMask = 0;
        // foreign key and do not need to compare
        if (isFlagSet(FOREIGNKEY)) {
            // Foreign key fields leave before any check, so this method never sets a status flag
            // on them.
            return;
        }

        // default flag mask for fields
        nFlagMask = BARRAY;
        // to compare flags of a view field, some of the bits must de-selected
        nViewFlagMask = FOCUSIDFIELD | FOCUSTYPEFIELD | FOREIGNKEY | BARRAY;

        boolean bDiffers = bChangeObjId(baseField);

        // For a normal view with an empty comment, the origin field's comment is copied in first,
        // so the comparison below sees that comment and not a blank.
        if (m_strComment == null || m_strComment.trim().length() == 0) {
            // comment moved to ADP_VIEW_FIELD, so we need to search the base
            // field to display the comment
            if (table.isNormalView()) {
                setComment(getBaseFieldComment(dataDict));
            }
        }
        // This is an else-if chain, so only the first difference found among comment, field id and
        // generic id counts. All of them lead to the same flags.
        if (DdDataDictCompnt.isDdStringEqual(m_strComment,
                baseField.m_strComment) == false) {

            bDiffers = true;
        } else if (m_nID != baseField.m_nID) {
            // if field id differ override it.
            bDiffers = true;
        } else if (m_nGenFieldId != baseField.m_nGenFieldId) {
            // if generate field id differ override it.
            bDiffers = true;
        }
        // BARRAY is left out here and compared in the second pass. For normal views the focus id,
        // focus type and foreign key bits are also ignored. For example, a view field whose only
        // extra bit over the base field is FOREIGNKEY does not count as different.
        if ((m_nFlags & ~nFlagMask) != (baseField.m_nFlags & ~nFlagMask)) {
            if (table.isNormalView() == false) {
                // compare all field flags for non view tables
                bDiffers = true;
            } else {
                // just compare flags not masked to exclude for views
                if ((m_nFlags & ~nViewFlagMask) != (baseField.m_nFlags & ~nViewFlagMask)) {
                    bDiffers = true;
                }
            }
        }

        // a field with optimized info always changes the schema
        if (baseField.getOptimizedFlag() != 0) {
            // This depends on baseField's optimized flag, not on this field's flag.
            this.setStatusFlag(0, 3);
            table.setStatusFlag(0, 3);
        }

        if (bDiffers) {
            table.setStatusFlag(0, 11);
            setStatusFlag(0, 8);
        }

        // Status flags set above stay set when this check throws.
        if (this.m_strPhysicalName.compareTo(baseField.m_strPhysicalName) != 0) {
            // if names do not equal one of the schema files is corrupt
            // (regarding another table) -> abort
            throw new CboError(145752572, "DataDictField.compareSchemaField", new String[] {
                            this.m_strPhysicalName,
                            baseField.m_strPhysicalName});
        }

        if (m_nTableID != baseField.m_nTableID) {
            // this is buggy, classes point to wrong table
            String strId = "" + m_nTableID;
            String strAdpId = "" + baseField.m_nTableID;

            throw new CboError(145752573, "DataDictField.compareSchemaField", new String[] {strId, strAdpId});
        }

        if (bForceDbmsCheck && ((m_nFlags & BARRAY) == BARRAY)) {
            table.setStatusFlag(1, 11);
            setStatusFlag(1, 16);
        }

        // The result of the first pass has already been recorded, so the flag is reset and now
        // only collects type, size, origin and bit-array differences.
        bDiffers = false;

        if (getDBType() != baseField.getDBType()) {
            // Only CHARP1 on this side against CHARP0 or CHARPFIXED on the base side, with
            // CMNTYP_CHARP on both sides, is treated as a unicode conversion and not as a
            // difference. The reverse direction counts as a difference.
            if (getCmnType() == CMNTYP_CHARP
                    && getDBType() == DBTYP_CHARP1
                    && baseField.getCmnType() == CMNTYP_CHARP
                    && (baseField.getDBType() == DBTYP_CHARP0 || baseField
                                    .getDBType() == DBTYP_CHARPFIXED)) {
                // char/varchar to unicode varchar conversion
                setStatusFlag(1, 10);
                table.setStatusFlag(1, 8);
            } else {
                bDiffers = true;
            }
        }

        // double check against baseField if there is arraySize change.
        if (m_nArraySize > baseField.m_nArraySize) {
            // increasing field array size
            bDiffers = true;
        } else if (m_nArraySize < baseField.m_nArraySize) {
            // character fields keep the larger size of the base field
            if (m_nCmnType == DataDictField.CMNTYP_CHARP
                    && (m_nDbType == DataDictField.DBTYP_CHARP0 || m_nDbType == DataDictField.DBTYP_CHARPFIXED)) {
                m_nArraySize = baseField.m_nArraySize;
            } else {
                bDiffers = true;
            }
        }

        // This is an else-if chain: after the first mismatch among precision, scale, common type,
        // alias and default value, the later items are not examined.
        if (m_nDecPrecision != baseField.m_nDecPrecision) {
            bDiffers = true;
        } else if (m_nDecScale != baseField.m_nDecScale) {
            bDiffers = true;
        } else if (m_nCmnType != baseField.m_nCmnType) {
            // if commontype changes than we can not match the dbms type
            bDiffers = true;
        } else if (m_strAlias != null && baseField.m_strAlias != null
                && (m_strAlias.compareTo(baseField.m_strAlias)) != 0) {

            bDiffers = true;
        } else if (!m_strDefaultVal.trim().equals(
                baseField.m_strDefaultVal.trim())) {

            bDiffers = true;
        }
        // SQL views and union views do not compare origin ids.
        if (table.isSqlView() == false && table.isUnionView() == false) {
            if (m_nOriginTableId != baseField.m_nOriginTableId) {
                bDiffers = true;
            } else if (m_nOriginFieldId != baseField.m_nOriginFieldId) {
                bDiffers = true;
            }
        }
        // compare the bit array flag
        nFlags1 = m_nFlags & nFlagMask;
        nFlags2 = baseField.m_nFlags & nFlagMask;

        if (nFlags1 != nFlags2) {
            bDiffers = true;
        }
        if ((m_nFlags & FORCE_CASE_SENSITIVE) != (baseField.m_nFlags & FORCE_CASE_SENSITIVE)) {
            bDiffers = true;
        }
        if (bDiffers) {
            table.setStatusFlag(0, 11);
            table.setStatusFlag(1, 8);
            setStatusFlag(0, 8);
            setStatusFlag(1, 8);

            // Case-insensitive fields on a searchable database also get status flag 13 when
            // anything in the second pass differs.
            if (this.isFlagSet(CASE_INSENSITIVE)
                    && LPomsConsts.PPOMS_DB_SEARCHABLE(nDBType)) {

                setStatusFlag(1, 13);
            }
        }

        // multilingual flag changed
        if ((m_nFlags & MULTILINGUAL) != (baseField.m_nFlags & MULTILINGUAL)) {
            table.setStatusFlag(0, 11);
            table.setStatusFlag(1, 8);
            setStatusFlag(0, 8);
            setStatusFlag(1, 17);
        }

        // This applies only when the second pass found a difference and the db type changed. On
        // key or foreign key fields the only accepted change is from LONGINT0 in the base to
        // CHARP0 here. It is recorded like a unicode conversion, with its alter flag removed. Any
        // other change throws.
        if ((bDiffers) && (m_nDbType != baseField.m_nDbType)) {

            // If it is a key-field or foreign key field.
            if ((isKeyField()) || (isForeignKey())) {
                if ((m_nDbType == DBTYP_CHARP0)
                        && (baseField.m_nDbType == DBTYP_LONGINT0)) {

                    setStatusFlag(1, 10);
                    unSetStatusFlag(1, 8);
                } else {
                    throw new CboError( "DataDictField.compareSchemaField", 145752281,
                            "Object: " + this.getTable().getName()
                            + ", Field: " + this.getName()
                            + ", illegal conversion (will be ignored). Please check schema file.");
                }
            }
        }

        // This applies when the field becomes a sequence column or stops being one. Outside DB2
        // the column is flagged to be dropped and added again (flags 9 and 7). DB2 only flags an
        // alter (flag 8).
        if ((m_nGenFieldId != baseField.m_nGenFieldId)
                && ((GFLD_SEQUENC_COLUMN == m_nGenFieldId) || (GFLD_SEQUENC_COLUMN == baseField.m_nGenFieldId))) {

            if (!LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDBType)) {
                // the identity column is dropped and added again
                table.setStatusFlag(0, 11);
                table.setStatusFlag(1, 8);
                setStatusFlag(0, 8);
                setStatusFlag(1, 9);
                setStatusFlag(1, 7);
            } else {
                // If database DB2, just alter identity.
                table.setStatusFlag(0, 11);
                table.setStatusFlag(1, 8);
                setStatusFlag(0, 8);
                setStatusFlag(1, 8);
            }
        }
        // Check whether the searchable column has to be added or dropped.
        if (LPomsConsts.PPOMS_DB_SEARCHABLE(nDBType)) {
            // On searchable databases, gaining CASE_INSENSITIVE sets flag 12, which makes
            // getDbmsAddColumnStr emit the S_ column. Losing it sets flag 14, which makes
            // getDbmsDropColumnStr drop that column.
            if ((this.isFlagSet(CASE_INSENSITIVE) == true) && (baseField.isFlagSet(CASE_INSENSITIVE) == false)) {
                table.setStatusFlag(0, 11);
                table.setStatusFlag(1, 8);
                setStatusFlag(0, 8);
                setStatusFlag(1, 12);

            } else if ((this.isFlagSet(CASE_INSENSITIVE) == false) && (baseField.isFlagSet(CASE_INSENSITIVE)) == true) {
                table.setStatusFlag(0, 11);
                // Flags 0/11 and 1/8 on the table and 0/8 on the field go with every add or drop
                // of the searchable column.
                table.setStatusFlag(1, 8);
                setStatusFlag(0, 8);
                setStatusFlag(1, 14);
            }
        }

        // a unicode conversion replaces the regular alter
        if (isStatusFlagSet(1, 10)) {
            // This has to stay last, because several steps above set flag 8 after a conversion may
            // already have set flag 10.
            unSetStatusFlag(1, 8);
        }

        // end of compareSchemaField()
    }

    // ##################################################################
    // ORACLE/SQLSERVER schema functions
    // ##################################################################

    /**
     * create string according to DbType used during the creation of a table
     * 
     * @see #getDbmsAlterColumnStr
     */
    String getDbmsCreateStr(int DBType, boolean bUnicode) {
        // Builds one column definition for a create or add statement. Bit-array fields return an
        // empty string. A negative decimal precision or scale is replaced on the field itself.
        StringBuffer strCreateField = new StringBuffer(); // return string
        String strNullable = "";
        String strType = "";
        int nGenFieldType = 0;
        int nArraySize = 0;
        int nPrecision = 0;
        int nScale = 0;
        if (isFlagSet(BARRAY)) {
            return "";
        }

        // set to be default the field can be null.
        if (!LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(DBType)) {
            strNullable = "NULL";
        }

        // If we are using database DB2 then we have to append default value at
        // the end.
        if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(DBType)) {
            strNullable = "DEFAULT NULL";
        }

        // a searchable column being added gets the S_ prefix
        if (this.isStatusFlagSet(1, 12)
                && LPomsConsts.PPOMS_DB_SEARCHABLE(DBType)
                && this.isFlagSet(CASE_INSENSITIVE)) {
            // With status flag 12 the definition is for the searchable copy only, so it carries
            // the S_ prefix.
            strCreateField.append("S_").append(getName()).append(" ");
        } else {
            // append physical name of field
            strCreateField.append(getName()).append(" ");
        }

        // Key and foreign key columns are never unicode.
        if ((!isKeyField()) && (!isForeignKey())) {
            strCreateField.append(
                    DdDataDictCompnt.g_type_to_dbstring(getDBType(), DBType, bUnicode))
                    .append(" ");
        } else {
            // Key and foreign key columns always get the non-unicode type, whatever bUnicode says.
            strCreateField.append(
                    DdDataDictCompnt.g_type_to_dbstring(getDBType(), DBType, false))
                    .append(" ");
        }

        if ((getDBType() == DBTYP_CHARPFIXED)
                || (getDBType() == DBTYP_CHARP0)) {
            nArraySize = getArraySize();

            // unicode columns on Oracle or DB2 get three times the size
            if ((LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(DBType) || LPomsConsts
                    .PPOMS_DBTYPE_DB2_ALL(DBType))
                    && bUnicode
                    && !isKeyField() && !isForeignKey()) {

                // For example, an 80-character unicode column on Oracle or DB2 is created with
                // size 240.
                nArraySize = 3 * nArraySize;
            }

            // A size of zero or less produces no size clause and no searchable copy.
            if (nArraySize > 0) {
                strCreateField.append(" (").append(nArraySize).append(") ");

                // Create a duplicate searchable column for case insensitive
                // fields.
                if (LPomsConsts.PPOMS_DB_SEARCHABLE(DBType)
                        && this.isFlagSet(CASE_INSENSITIVE)
                        && !isStatusFlagSet(1, 12)) {
                    // The searchable copy is appended inside the same definition. DB2 uses a comma
                    // while the table has neither flag 8 nor flag 11, and "ADD" otherwise.
                    if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(DBType)) {

                        if (!m_table.isStatusFlagSet(1, 8)
                                && !m_table.isStatusFlagSet(1, 11)) {

                            strCreateField.append(", S_").append(getName())
                                    .append(" ");
                        } else {
                            strCreateField.append("ADD S_").append(getName())
                                    .append(" ");
                        }
                    } else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(DBType)) {

                        strCreateField.append(", S_").append(getName())
                                .append(" ");

                    }

                    // append rest of field string
                    strCreateField.append(
                            DdDataDictCompnt.g_type_to_dbstring(getDBType(), DBType, bUnicode))
                            .append(" ");

                    if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(DBType)) {

                        // append arraySize and nullable
                        strCreateField.append(" (").append(nArraySize).append(
                                ") ").append(strNullable).append(" ");
                    } else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(DBType)) {

                        // append arraySize, nullable is added at the end
                        strCreateField.append(" (").append(nArraySize).append(
                                ") ");
                    }
                }
            }
        }

        if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(DBType)) {
            // db types 4 and 5 carry a size, 11 and 12 a precision and scale
            if ((getDBType() != 4)
                    && (getDBType() != 5)) {

                if ((getDBType() == DataDictField.DBTYP_DECIMAL)
                        || (getDBType() == 12)) {

                    nPrecision = getDecPrecision();
                    nScale = getDecScale();

                    // Defaults are written back to the field, so later ADP statements store the
                    // same values. For example, precision -1 and scale -1 produce " (19, 4) ".
                    if (nScale < 0) {
                        setDecScale(4);
                        nScale = 4;
                    }

                    if (nPrecision < 0) {
                        setDecPrecision(19);
                        nPrecision = 19;
                    }

                    // append precision and scale information
                    strCreateField.append(" (").append(nPrecision).append(", ")
                            .append(nScale).append(") ");
                }
            } else {
                nArraySize = getArraySize();

                if (nArraySize > 0) {
                    strCreateField.append(" (").append(nArraySize)
                            .append(") ");
                }
            }
        }

        if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(DBType)) {
            if ((getDBType() == DataDictField.DBTYP_DECIMAL)
                    || (getDBType() == 12)) {
                nPrecision = getDecPrecision();
                nScale = getDecScale();

                // DB2 applies the same defaults as SQL Server: scale 4 and precision 19.
                if (nScale < 0) {
                    setDecScale(4);
                    nScale = 4;
                }

                if (nPrecision < 0) {
                    setDecPrecision(19);
                    nPrecision = 19;
                }

                // append precision and scale information
                strCreateField
                        .append(" (").append(nPrecision).append(", ").append(
                                nScale).append(") ");
            }
        }

        if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(DBType)) {
            if ((getDBType() == DataDictField.DBTYP_CHARPFIXED)
                    || (getDBType() == DataDictField.DBTYP_CHARP0)
                    || (getDBType() == DataDictField.DBTYP_CHARP1)) {

                // case-sensitive collation on request, database default
                // otherwise
                if (isFlagSet(FORCE_CASE_SENSITIVE)) {
                    // Only SQL Server character columns get a collation.
                    strCreateField
                            .append(" COLLATE SQL_Latin1_General_CP1_CS_AS ");
                } else {
                    strCreateField.append(" COLLATE database_default ");
                }
            }
        }

        // check for objid fields
        nGenFieldType = getGenericId();

        // Generic id 3 replaces the default nullability with a not-null or primary key clause,
        // chosen per database.
        if (nGenFieldType == 3) {
            if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(DBType)) {
                // SQLSERVER specific part (objids are unique)
                strNullable = " NOT NULL ";
            } else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(DBType)) {
                strNullable = " PRIMARY KEY ";
            } else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(DBType)) {
                strNullable = " PRIMARY KEY NOT NULL ";
            }
        } else if (nGenFieldType == GFLD_SEQUENC_COLUMN) {
            // The identity clause goes in before the nullability, which is appended last. Oracle
            // keeps the default nullability here.
            if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(DBType)) {
                // Adding IDENTITY keyword for SQL Server.
                strCreateField.append(" IDENTITY (1,1) ");
                strNullable = " NOT NULL ";
            }
            // Adding identity keyword for DB2
            if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(DBType)) {
                strCreateField.append("GENERATED BY DEFAULT AS IDENTITY ");
                strNullable = " NOT NULL ";
            }
        }

        // Appended last, so the key and identity choices above override the default set at the
        // top.
        strCreateField.append(strNullable);

        return strCreateField.toString();
        // end of getDbmsCreateStr()
    }

    /**
     * dbms string to drop a column
     * 
     * @return dbms string to drop the column or zero-length String if cannot be
     *         generated
     */
    String getDbmsDropColumnStr(int DBType) {

        String strDropColumn = "";

        // bit fields are not supported yet by LPOMS
        if (!isFlagSet(BARRAY)) {

            // Flag 9 drops the whole column. On searchable databases other than SQL Server, a
            // case-insensitive field drops its S_ copy as well. Databases that are neither SQL
            // Server nor searchable get an empty string.
            if (isStatusFlagSet(1, 9)) {
                // SQL Server needs a extra keyword "COLUMN"
                if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(DBType)) {
                    strDropColumn = " COLUMN " + getName();
                } else {
                    if (LPomsConsts.PPOMS_DB_SEARCHABLE(DBType) == true) {
                        strDropColumn = getName();
                        // the searchable column is dropped too
                        if (this.isFlagSet(CASE_INSENSITIVE)) {
                            strDropColumn = strDropColumn + ", S_" + getName();
                        }
                    }
                }
            } else if (isStatusFlagSet(1, 14)) {
                // Flag 14 drops only the S_ copy, and only once the field is no longer case
                // insensitive.
                if (LPomsConsts.PPOMS_DB_SEARCHABLE(DBType)
                        && this.isFlagSet(CASE_INSENSITIVE) == false) {
                    strDropColumn = strDropColumn + "S_" + getName();
                }
            }
        }

        return strDropColumn;
        // end of getDbmsDropColumnStr()
    }

    /**
     * dbms string to add a column
     * 
     * @return dbms string to add the column or zero-length String if cannot be
     *         generated
     */
    String getDbmsAddColumnStr(int DBType, boolean bUnicode) {
        String strAddColumn = "";

        // bit fields are not supported yet by LPOMS
        if (!isFlagSet(BARRAY)) {

            // Flag 7 adds the whole column. Flag 12 adds only the S_ copy, which getDbmsCreateStr
            // prefixes because flag 12 is set.
            if (isStatusFlagSet(1, 7)) {
                strAddColumn = getDbmsCreateStr(DBType, bUnicode);
            } else if (isStatusFlagSet(1, 12)) {

                if (LPomsConsts.PPOMS_DB_SEARCHABLE(DBType)
                        && this.isFlagSet(CASE_INSENSITIVE)) {
                    strAddColumn = getDbmsCreateStr(DBType, bUnicode);
                }
            }
        }

        return strAddColumn;
        // end of getDbmsAddColumnStr()
    }

    String getDbmsAddIdentityColumnStr() {
        String strFormat = "";

        // Only for columns flagged 7, the ones being dropped and added again.
        if (isStatusFlagSet(1, 7)) {
            strFormat = " " + getName() + " INTEGER NOT NULL DEFAULT 0 \n";
        }

        return strFormat;
        // end of getDbmsAddIdentityColumnStr()
    }

    /**
     * This functions returns SQL clause to alter a column in a table.
     * Non-DB2 databases get the full column definition.
     * 
     * @param DBType
     * @param bUnicode
     * @return String
     */
    String getDbmsAlterColumnStr(int DBType, boolean bUnicode) {
        StringBuffer strCreateField = new StringBuffer(); // return string
        String strType = "";
        int nArraySize = 0;

        if (!isFlagSet(BARRAY)) {
            if (isStatusFlagSet(1, 8)) {

                // Without flag 8 the result is empty. Databases other than DB2 get the full create
                // definition.
                if (!LPomsConsts.PPOMS_DBTYPE_DB2_ALL(DBType)) {
                    return getDbmsCreateStr(DBType, bUnicode);
                }
                if (getDBType() == DataDictField.DBTYP_CHARPFIXED
                        || getDBType() == DataDictField.DBTYP_CHARP0) {
                    // append physical name of field
                    strCreateField.append(getName()).append(" SET DATA TYPE ");

                    // append rest of field string
                    strCreateField.append(
                            DdDataDictCompnt.g_type_to_dbstring(getDBType(), DBType, bUnicode))
                            .append(" ");

                    nArraySize = getArraySize();

                    // Add more length for unicode data.
                    if (bUnicode) {
                        // Unlike getDbmsCreateStr, this triples the size whenever bUnicode is set.
                        nArraySize = 3 * nArraySize;
                    }

                    String strField = "";

                    if (nArraySize > 0) {
                        strField = " (" + nArraySize + ") ";
                        strCreateField.append(strField);
                    }

                    // Alter the duplicate searchable column also.
                    if ((isFlagSet(CASE_INSENSITIVE))) {
                        strCreateField.append("\n\t\t ALTER COLUMN ");
                        strCreateField.append("S_").append(getName()).append(
                                " SET DATA TYPE ");
                        strCreateField.append(
                                DdDataDictCompnt.g_type_to_dbstring(getDBType(), DBType,
                                        bUnicode)).append(" ");

                        strCreateField.append(strField);

                    } // end if
                }

                if (getGenericId() == GFLD_SEQUENC_COLUMN) {
                    // Sequence columns are re-declared as identity on DB2.
                    strCreateField.append(getName()).append(" SET ")
                            .append("GENERATED BY DEFAULT AS IDENTITY ");
                }

            }
        }

        return strCreateField.toString();
        // end of getDbmsAlterColumnStr()
    }

    String getDbmsAlterIdentityColumnStr() {
        String strFormat = "";

        if (isStatusFlagSet(1, 7)) {
            strFormat = " ALTER COLUMN " + getName()
                    + " DROP DEFAULT SET GENERATED BY DEFAULT AS IDENTITY \n";
        }

        return strFormat;
        // end of getDbmsAlterIdentityColumnStr()
    }

    /**
     * Create insert string that will insert field into the ADP_FIELD table.
     * 
     * @param nDbType
     * @return String
     */
    String getAdpInsertStr(int nDbType) {
        StringBuffer strInsertTemplate = new StringBuffer();
        String strInsert = "";
        int nFlags = -1;
        int nDbDataType = -1;
        String strComment = "";
        String strDefault = "";

        strComment = this.getComment();
        
        // MessageFormat does not re-read its arguments, so the doubled quotes reach the SQL
        // unchanged. For example, O'Neil is written as O''Neil.
        strComment = strComment.replaceAll("'", "''");
        
        strDefault = this.getDefaultValue();
        // An empty default value becomes an unquoted SQL NULL. Any other default is quoted, with
        // its inner quotes doubled.
        if (UtlMisc.isEmpty(strDefault)) {
            strDefault = "NULL";
        } else {
            strDefault = "'" + strDefault.replaceAll("'", "''") + "'";
        }

        // focus type/id fields are stored without foreign key flags
        if (isFlagSet(FOCUSTYPEFIELD)
                || isFlagSet(FOCUSIDFIELD)) {
            // This clears the flags on the field itself, not on a copy, so every later reading of
            // the flags sees them removed.
            this.unSetFlag(FOREIGNKEY);
            this.unSetFlag(FOCUSTYPEFIELD);
            this.unSetFlag(FOCUSIDFIELD);
        }

        // filter out inner flags
        if (isFlagSet(FOREIGNKEY)) {
            // Only a foreign key field without focus flags reaches this point. It gets no
            // adp_field row and an empty string is returned.
            return strInsert;
        }

        nFlags = getFlags();
        nDbDataType = getDBType();

        // currency fields are stored with the decimal db type
        if ((isFlagSet(CURRENCY)) && (12 == nDbDataType)) {

            // Only the stored row uses DBTYP_DECIMAL. The field keeps db type 12.
            nDbDataType = DBTYP_DECIMAL;
        }

        strInsertTemplate.append("INSERT INTO adp_field \n");
        strInsertTemplate.append("\t\t(");
        strInsertTemplate.append("objid, \n");
        strInsertTemplate.append("type_id, field_name, cmn_type, db_type, \n");
        strInsertTemplate.append("\t\tarray_size, dec_p, dec_s, flags, \n");
        strInsertTemplate.append(
                "\t\tgen_field_id, spec_field_id, fld_default, comments) \n");
        strInsertTemplate.append("\tVALUES(\n");
        strInsertTemplate.append("\t\t{0}, \n");
        strInsertTemplate.append("\t\t{1}, ''{2}'', {3}, {4}, \n");
        strInsertTemplate.append("\t\t{5}, {6}, {7}, {8}, \n");
        strInsertTemplate.append("\t\t{9}, {10}, {11}, ''{12}'') \n\n");

        // Every value is turned into a String before formatting, so MessageFormat applies no
        // locale number grouping. An int 1234567 would otherwise come out as "1,234,567". In the
        // template, a doubled single quote prints as one quote, so ''{2}'' yields a quoted SQL
        // literal.
        strInsert = MessageFormat.format(strInsertTemplate.toString(),
                // objid, type_id
                this.getObjId() + "", this.getTableId() + "", this.getName(),
                // cmn_type, db_type, array_size, dec_p
                this.getCmnType() + "", nDbDataType + "",
                this.getArraySize() + "", this.getDecPrecision() + "",
                // dec_s, flags, gen_field_id, spec_field_id
                this.getDecScale() + "", nFlags + "",
                this.getGenericId() + "", this.getId() + "",
                // fld_default, comments
                strDefault, strComment);

        return strInsert;
        // end of getAdpInsertStr()
    }

    /**
     * Create Update string that will update field inside the ADP_FIELD table.
     * 
     * @param nDbType
     * @return String
     */
    String getAdpUpdateStr(int nDbType) {
        StringBuffer strUpdateTemplate = new StringBuffer();
        String strUpdate = "";
        int nFlags = -1;
        int nDbDataType = -1;
        String strComment = "";
        String strDefault = "";
        String strObjId = this.getObjId();

        strComment = this.getComment();
        
        strComment = strComment.replaceAll("'", "''");

        strDefault = this.getDefaultValue();
        if (UtlMisc.isEmpty(strDefault)) {
            strDefault = "NULL";
        } else {
            strDefault = "'" + strDefault.replaceAll("'", "''") + "'";
        }

        // focus type/id fields are stored without foreign key flags
        if (isFlagSet(FOCUSTYPEFIELD)
                || isFlagSet(FOCUSIDFIELD)) {

            this.unSetFlag(FOREIGNKEY);
            this.unSetFlag(FOCUSTYPEFIELD);
            this.unSetFlag(FOCUSIDFIELD);
        }

        // filter out inner flags
        if (isFlagSet(FOREIGNKEY)) {
            return strUpdate;
        }

        nFlags = getFlags();
        nDbDataType = getDBType();

        // currency fields are stored with the decimal db type
        if ((isFlagSet(CURRENCY)) && (12 == nDbDataType)) {

            nDbDataType = DBTYP_DECIMAL;
        }

        strUpdateTemplate.append("UPDATE adp_field \n");
        strUpdateTemplate.append("\tSET\tcmn_type = {0}, \n");
        // The objid column is updated only when an objid has been assigned. The constructors and
        // clone() set "-10". When the column is left out, the unused argument {1} is ignored by
        // MessageFormat.
        if (strObjId.equals("-10") == false) {
            strUpdateTemplate.append("\t\tobjid = {1}, \n");
        }
        strUpdateTemplate.append("\t\tdb_type = {2}, \n");
        strUpdateTemplate.append("\t\tarray_size = {3}, \n");
        strUpdateTemplate.append("\t\tdec_p = {4}, \n");
        strUpdateTemplate.append("\t\tdec_s = {5}, \n");
        strUpdateTemplate.append("\t\tflags = {6}, \n");
        strUpdateTemplate.append("\t\tgen_field_id = {7}, \n");
        strUpdateTemplate.append("\t\tspec_field_id = {8}, \n");
        strUpdateTemplate.append("\t\tfld_default = {9}, \n");
        strUpdateTemplate.append("\t\tcomments = ''{10}'' \n");
        // The row is matched by table id and current physical name, so after a rename the old name
        // no longer matches.
        strUpdateTemplate.append(" WHERE type_id = {11} \n");
        strUpdateTemplate.append("   AND field_name = ''{12}''\n");

        strUpdate = MessageFormat.format(strUpdateTemplate.toString(),
                // cmn_type, objid
                "" + this.getCmnType(), "" + strObjId,
                // db_type, array_size, dec_p
                "" + nDbDataType, "" + this.getArraySize(),
                "" + this.getDecPrecision(),
                // dec_s, flags, gen_field_id
                "" + this.getDecScale(), "" + nFlags, "" + this.getGenericId(),
                // spec_field_id, fld_default, comments
                "" + this.getId(), strDefault, strComment,
                // type_id, field_name
                "" + this.getTableId(), this.getName());

        return strUpdate;
        // end of getAdpUpdateStr()
    }
    
    /**
     * Create delete string that will delete related ADP_FIELD record
     * 
     * @return string to delete ADP_FIELD record
     */
    String getAdpDeleteByNameStr() {
        final StringBuffer strDeleteTemplate = new StringBuffer();
        String strDelete = "";
        strDeleteTemplate.append("DELETE FROM adp_field \n\t\t");
        strDeleteTemplate.append(" WHERE type_id = {0}  \n");
        strDeleteTemplate.append("   AND field_name = ''{1}''\n");

        strDelete = MessageFormat.format(strDeleteTemplate.toString(),
                // type_id, field_name
                this.getTableId() + "", this.getName());

        return strDelete;
        // end of getAdpDeleteByNameStr()
    }
    
    /**
     * Create delete string that will delete related ADP_FIELD record
     * 
     * @return string to delete ADP_FIELD record
     */
    String getAdpDeleteByIdStr() {
        final StringBuffer strDeleteTemplate = new StringBuffer();
        String strDelete = "";
        strDeleteTemplate.append("DELETE FROM adp_field \n\t\t");
        strDeleteTemplate.append(" WHERE type_id = {0}  \n");
        strDeleteTemplate.append("   AND spec_field_id = {1}\n");

        strDelete = MessageFormat.format(strDeleteTemplate.toString(),
                // type_id, spec_field_id
                this.getTableId() + "", this.getId() + "");

        return strDelete;
        // end of getAdpDeleteByIdStr()
    }

    /**
     * Create select string which queries the ADP_VIEW_FIELD records of this
     * field.
     * 
     * @return select statement
     */
    String getAdpSelectViewStr() {
        final StringBuffer strSelectTemplate = new StringBuffer();
        String strSelect = "";
        int nMaskedFieldId = -1;

        // view field ids may also be stored with the 0x4000 mask
        nMaskedFieldId = this.getId() | 0x4000;

        strSelectTemplate.append("SELECT ");
        strSelectTemplate.append("objid, \n\t\t");
        strSelectTemplate.append("view_type_id, view_spec_field_id, \n\t\t");
        strSelectTemplate.append("from_obj_type, from_field_id, \n\t\t");
        strSelectTemplate.append("alias, comments \n");
        strSelectTemplate.append("  FROM adp_view_field \n");
        strSelectTemplate.append(" WHERE view_type_id = {0} \n");
        strSelectTemplate.append("   AND(   view_spec_field_id = {1} ");
        strSelectTemplate.append("        OR view_spec_field_id = {2} ) \n\n");

        // The row is matched with either the plain id or the id with bit 0x4000 set. For example,
        // id 5 matches 5 or 16389.
        strSelect = MessageFormat.format(strSelectTemplate.toString(),
                // view_type_id, spec_field_id
                this.getTableId() + "", this.getId() + "",
                // mask_view_field_id
                nMaskedFieldId + "");

        return strSelect;
        // end of getAdpSelectViewStr()
    }

    /**
     * Create string to insert VIEW fields. It is basiclly an INSERT statement
     * 
     * @param bOptimized
     * @return String
     */
    String getAdpInsertViewStr(boolean bOptimized) {
        StringBuffer strInsertTemplate = new StringBuffer();
        String strInsert = "";
        String strComment = "";

        strComment = this.getComment();
        strComment = strComment.replaceAll("'", "''");

        // Foreign key view fields get no adp_view_field row.
        if (isFlagSet(FOREIGNKEY)) {
            return strInsert;
        }

        strInsertTemplate.append("INSERT INTO adp_view_field \n");
        strInsertTemplate.append("\t\t(");
        strInsertTemplate.append("\t\tobjid, \n");
        strInsertTemplate.append(
                "\t\tview_type_id, view_spec_field_id, from_obj_type, \n");
        strInsertTemplate.append("\t\tfrom_field_id, alias, comments, flags) \n");
        strInsertTemplate.append("\tVALUES (\n");
        strInsertTemplate.append("\t\t{0}, {1}, \n");
        strInsertTemplate.append("\t\t{2}, {3}, {4}, ''{5}'', \n");
        strInsertTemplate.append("\t\t''{6}'', {7} \n) \n\n");

        // In optimized mode the optimized origin ids and alias are used, and the field id is
        // written with bit 0x4000 set.
        strInsert = MessageFormat
                .format(
                        strInsertTemplate.toString(),
                        // objid, view_type_id
                        this.getViewObjId() + "", this.getTableId() + "",
                        // view_spec_field_id, from_obj_type, from_field_id
                        this.getId() + "",
                        (bOptimized) ? "" + this.getOptimizedOriginTableId()
                                : "" + this.getOriginTableId(),
                        (bOptimized) ? "" + (this.getOptimizedOriginFieldId()
                                | 0x4000)
                                : "" + this.getOriginFieldId(),
                        // alias, comments, flags
                        (bOptimized) ? this.getOptimizedAlias()
                                : this.getSrcAlias(), strComment,
                        this.getOptimizedFlag() + "");

        return strInsert;
        // end of getAdpInsertViewStr()
    }

    /**
     * Create string to Update VIEW fields inside the ADP_VIEW_FIELD table. It is
     * basically an UPDATE statement
     * 
     * @param bOptimized
     * @return String
     */
    String getAdpUpdateViewStr(boolean bOptimized) {
        StringBuffer strUpdateTemplate = new StringBuffer();
        String strUpdate = "";
        String strComment = "";
        String strObjId = this.getViewObjId();

        strComment = this.getComment();
        strComment = strComment.replaceAll("'", "''");

        strUpdateTemplate.append("UPDATE adp_view_field \n");
        strUpdateTemplate.append("\tSET\tfrom_obj_type = {0}, \n");
        strUpdateTemplate.append("\t\tfrom_field_id = {1}, \n");
        strUpdateTemplate.append("\t\talias = ''{2}'', \n");
        strUpdateTemplate.append("\t\tcomments = ''{3}'' \n");
        // When objid is set, it is appended after comments with a leading comma, so the SET list
        // stays valid in both cases.
        if (strObjId.equals("-10") == false) {
            strUpdateTemplate.append("\t\t, objid = {4} \n");
        }
        strUpdateTemplate.append(" WHERE view_type_id = {5} \n");
        strUpdateTemplate.append("   AND view_spec_field_id = {6} \n");
        // Matching on flags keeps the optimized row and the plain row of one view field apart.
        strUpdateTemplate.append("   AND flags = {7} \n");

        strUpdate = MessageFormat
                .format(
                        strUpdateTemplate.toString(),
                        // from_obj_type, from_field_id
                        (bOptimized) ? "" + this.getOptimizedOriginTableId()
                                : "" + this.getOriginTableId(),
                        (bOptimized) ? "" + (this.getOptimizedOriginFieldId()
                                | 0x4000)
                                : "" + this.getOriginFieldId(),
                        // alias, comments
                        (bOptimized) ? this.getOptimizedAlias()
                                : this.getSrcAlias(), strComment,
                        // objid, view_type_id
                        strObjId + "", this.getTableId() + "",
                        // view_spec_field_id, flags
                        this.getId() + "", this.getOptimizedFlag() + "");

        return strUpdate;
        // end of getAdpUpdateViewStr()
    }

    /**
     * Create string to delete view field from the ADP_VIEW_FIELD Table. It is
     * basically an DELETE statement
     * 
     * @return String
     */
    String getAdpDeleteViewByIdStr() {
        final StringBuffer strDeleteTemplate = new StringBuffer();
        String strDelete = "";
        int nMaskedViewFieldId = -1; // view field id
        int nViewFieldId = -1; // view field id

        nViewFieldId = this.getId();

        // Ids above 1000000 are reduced by 1000000 first, and both the plain and the masked form
        // are deleted. For example, 1000007 deletes ids 7 and 16391.
        if (nViewFieldId > 1000000) {
            nViewFieldId -= 1000000;
        }

        // this is the masked view field
        nMaskedViewFieldId = nViewFieldId
                | 0x4000;
        // where construction for the delete statement
        strDeleteTemplate.append("DELETE FROM adp_view_field \n\t\t");
        strDeleteTemplate.append(" WHERE view_type_id = {0}  \n");
        strDeleteTemplate.append("   AND(   view_spec_field_id = {1} ");
        strDeleteTemplate
                .append("        OR view_spec_field_id = {2} ) \n\n");

        strDelete = MessageFormat.format(strDeleteTemplate.toString(),
                // view_type_id, view_field_id unmasked
                this.getTableId() + "", nViewFieldId + "",
                // view_field_id, masked
                nMaskedViewFieldId + "");

        return strDelete;
        // end of getAdpDeleteViewByIdStr()
    }

    /**
     * mark the field and its table for conversion into a unicode type field.
     * 
     */

    public void convertToUnicode(DataDictTable table, int nDbType) {
        switch (getDBType()) {
            case DBTYP_CHARPFIXED:
            case DBTYP_CHARP0:
                // key and foreign key columns stay non-unicode
                if (!isKeyField() && !isForeignKey()) {
                    table.setStatusFlag(1, 8);
                    setStatusFlag(1, 8);
                }
                break;
            case DBTYP_CHARP1:
            case 10:
                if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {
                    setStatusFlag(1, 10);
                }
                table.setStatusFlag(1, 8);
                break;
            default:
                break;
        }
    }

    public void updateTableField(DataDictionary dict, String strPhysicalName,
            String strLogicalName, int nDbType, int nArraySize,
            int nDecPrecision, int nDecScale, int nFlags, int nCmnType,
            int nGenId, String strDefaultVal, String strComment) {
        DataDictTable table = getTable();

        String strPhysicalNameUp = "";
        String strLogicalNameUp = "";
        int nDbTypeUp;
        int nArraySizeUp;
        int nDecPrecisionUp;
        int nDecScaleUp;
        int nFlagsUp;
        int nCmnTypeUp;
        int nGenIdUp;
        String strDefaultValUp = "";
        String strCommentUp = "";
        String strOrigFldName = getName();
        DataDictRelation rel = null;
        DataDictRelation relInv = null;
        int nIdx = 0;

        // Strings means where the related fields point to the field
        String strFocusFieldName = "";
        String strPhysRelName = "";
        String strExclusiveSetName = "";

        String strTrace = "";

        if (table.isNormalView()) {
            throw new CboError(145752508, "DataDictField.updateTableField", new String[] {
                            "Apply UpdateTableField to View",
                            });
        }

        // only constructed fields may change their db type and common type
        if (!isFlagSet(CONSTRUCTFIELD)) {
            // This check runs before zero means "keep", so a field that is not constructed must
            // pass its exact original db type and common type. Passing 0 throws unless that type
            // is 0.
            if (nDbType != getOrigDBType()) {
                throw new CboError(145752510, "DataDictField.updateTableField", new String[] {
                                "DbType"});
            }
            if (nCmnType != getCmnType()) {
                throw new CboError(145752510, "DataDictField.updateTableField", new String[] {
                                "CmnType"});
            }
        }

        // keep old fields if param is not given
        strPhysicalNameUp = (UtlMisc.isEmpty(strPhysicalName)) ? getName()
                : strPhysicalName;

        strLogicalNameUp = (UtlMisc.isEmpty(strLogicalName)) ? "" : strLogicalName;

        // A zero or empty argument keeps the current value, so a value cannot be set to 0 through
        // this method. For example, passing scale 0 leaves the current scale. An empty logical
        // name, however, clears it.
        nDbTypeUp = (nDbType != 0) ? nDbType : getOrigDBType();
        nArraySizeUp = (nArraySize != 0) ? nArraySize : getArraySize();
        nDecPrecisionUp = (nDecPrecision != 0) ? nDecPrecision
                : getDecPrecision();

        nDecScaleUp = (nDecScale != 0) ? nDecScale : getDecScale();
        nFlagsUp = (nFlags != 0) ? nFlags : getFlags();
        // keep the constructfield flag even if the caller did not pass it
        if (isFlagSet(DataDictField.CONSTRUCTFIELD)) {
            nFlagsUp |= DataDictField.CONSTRUCTFIELD;
        }

        nCmnTypeUp = (nCmnType != 0) ? nCmnType : getCmnType();
        nGenIdUp = (nGenId != 0) ? nGenId : getGenericId();
        strDefaultValUp = (UtlMisc.isEmpty(strDefaultVal)) ? getDefaultValue()
                : strDefaultVal;

        strCommentUp = (UtlMisc.isEmpty(strComment)) ? getComment() : strComment;

        // check the changes
        table.checkFieldArg(dict, strPhysicalNameUp, nDbTypeUp, nArraySizeUp,
                nDecPrecisionUp, nDecScaleUp, nFlagsUp, nCmnTypeUp, nGenIdUp,
                this, false);

        // all changes epecify, update the field
        m_strPhysicalName = strPhysicalNameUp;
        m_strLogicalName = strLogicalNameUp;

        // Only the original db type is replaced. m_nDbType is left unchanged.
        m_nOrigDbType = nDbTypeUp;
        m_nArraySize = nArraySizeUp;

        m_nDecPrecision = nDecPrecisionUp;
        m_nDecScale = nDecScaleUp;
        m_nFlags = nFlagsUp;
        m_nCmnType = nCmnTypeUp;
        m_nGenFieldId = nGenIdUp;
        m_strDefaultVal = strDefaultValUp;
        m_strComment = strCommentUp;

        // update the hashtable map
        if (UtlMisc.isEmpty(strPhysicalName) == false) {
            // The name map is re-keyed only when the name differs ignoring case. A change of case
            // only keeps the old key.
            if (strPhysicalName.compareToIgnoreCase(strOrigFldName) != 0) {
                table.m_MapName2Field.remove(strOrigFldName);
                table.m_MapName2Field.put(getName(), this);
            }
        }

        // update indices which are on this field
        if (UtlMisc.isEmpty(strPhysicalName) == false) {
            table.updateIndexField(dict, strPhysicalName, strOrigFldName);
        }

        // if this field is represents a relation field check for relations
        // over this
        // field and update them
        if (UtlMisc.isEmpty(strPhysicalName) == false) {
            for (nIdx = 0; nIdx < table.getRelationCount(); nIdx++) {
                rel = table.getRelation(nIdx);

                // Each relation, and its inverse, whose focus field or relation name matches the
                // old name (ignoring case) is rewritten to the new name.
                if (rel.isFlagSet(1)) {
                    relInv = rel.getInverse(dict, false);
                    strFocusFieldName = rel.getFocusFieldName();
                    strPhysRelName = rel.getPhysRelName();
                    strExclusiveSetName = rel.getExclusiveSetName();

                    // update the origin field name on the relation
                    if ((rel.getFocusFieldName())
                            .compareToIgnoreCase(strOrigFldName) == 0) {
                        rel.forceUpdateInfo(dict, null, 0, 0, 0,
                                strPhysicalName, strPhysRelName,
                                strExclusiveSetName);

                        relInv.forceUpdateInfo(dict, null, 0, 0, 0,
                                strPhysicalName, strPhysRelName,
                                strExclusiveSetName);
                    }

                    // update the relation name on the relation
                    if ((rel.getPhysRelName())
                            .compareToIgnoreCase(strOrigFldName) == 0) {
                        rel.forceUpdateInfo(dict, null, 0, 0, 0,
                                strFocusFieldName, strPhysicalName,
                                strExclusiveSetName);

                        relInv.forceUpdateInfo(dict, null, 0, 0, 0,
                                strFocusFieldName, strPhysicalName,
                                strExclusiveSetName);
                    }
                }
            }
        }

        return;
        // end of updateTableField( ... )
    }

    public void updateViewField(DataDictionary dict, String strPhysicalName,
            String strLogicalName, int nGenId, String strOrigTableName,
            String strOrigFieldName, String strAlias, String strComment) {
        DataDictTable table = getTable();
        String strPhysicalNameUp = "";
        String strAliasUp = "";
        String strCommentUp = "";
        int nOrigTableIdOri = getOriginTableId();
        int nOrigFieldIdOri = getOriginFieldId();
        int nGenIdUp = 0;

        DataDictTable fromTable = null;
        DataDictTable tableOld = null;
        DataDictField fromField = null;
        String strTrace = "";

        String strOrigFldName = getName();

        if (table.isNormalView() == false) {
            throw new CboError(145752508, "DataDictField.updateViewField", new String[] {
                            "Apply UpdateViewField to Table"});
        }

        // keep old fields if param is not given
        strPhysicalNameUp = (UtlMisc.isEmpty(strPhysicalName)) ? getName()
                : strPhysicalName;

        nGenIdUp = (nGenId != 0) ? nGenId : getGenericId();
        strAliasUp = (UtlMisc.isEmpty(strAlias)) ? getSrcAlias() : strAlias;
        strCommentUp = (UtlMisc.isEmpty(strComment)) ? getComment()
                : strComment;

        tableOld = dict.findTable(nOrigTableIdOri);

        // check for new origin table name or ID
        if (UtlMisc.isEmpty(strOrigTableName) == false) {
            // The origin table is taken by name when given, otherwise by the current id. With only
            // a table name, the field is still looked up by the old field id in the new table.
            fromTable = dict.findTable(strOrigTableName, false);

            if (fromTable == null) {
                throw new CboError(145752492, "DataDictField.updateViewField", new String[] {
                                "TableName=" + strOrigTableName});
            }
        } else {
            fromTable = dict.findTable(nOrigTableIdOri, false);
        }

        // check for new origin field name or ID
        if (UtlMisc.isEmpty(strOrigFieldName) == false) {
            fromField = fromTable.findField(strOrigFieldName);

            if (fromField == null) {
                throw new CboError(145752494, "DataDictField.updateViewField", new String[] {
                                "FieldName=" + strOrigFieldName});
            }
        } else {
            fromField = fromTable.findField(nOrigFieldIdOri);

            if (fromField == null) {
                throw new CboError(145752494, "DataDictField.updateViewField", new String[] {
                                "OriginFieldId=" + nOrigFieldIdOri});
            }
        }

        // check validity
        table.checkFieldArg(dict, strPhysicalNameUp, getOrigDBType(),
                getArraySize(), getDecPrecision(), getDecScale(), getFlags(),
                getCmnType(), nGenIdUp, this, false);

        // check the alias again
        table.checkAlias(dict, fromTable.getName(), strAliasUp, this, false);

        // all changes epecify, update the field
        m_strPhysicalName = strPhysicalNameUp;
        m_nGenFieldId = nGenIdUp;
        m_strAlias = strAliasUp;
        m_strComment = strCommentUp;

        m_nOriginTableId = fromTable.getId();
        m_nOriginFieldId = fromField.getId();
        // Only the getOriginField cache is cleared here. The POMS cache stays as it was.
        m_originField = null;

        // update the hashtable map
        if (UtlMisc.isEmpty(strPhysicalName) == false) {
            if (strPhysicalName.compareToIgnoreCase(strOrigFldName) != 0) {
                table.m_MapName2Field.remove(strOrigFldName);
                table.m_MapName2Field.put(getName(), this);
            }
        }

        // need to update the fromTable array also
        if (UtlMisc.isEmpty(strOrigTableName) == false) {
            // only if the new tableid is not used anywhere else we have to
            // delete the tableId from the viewarray
            if (table.tableIdInUse(dict, nOrigTableIdOri) == false) {
                // This runs after m_nOriginTableId has changed, so this field no longer counts as
                // using the old table. It runs whenever a table name is given, even the same one.
                tableOld.removeViewId(table.getId());
            }

            // append the new table id
            fromTable.addViewArray(table.getId());
        }

        return;
        // end of updateViewField( ... )
    }

    public static String commonTypeToString(int nCommonType, int nFlags) {
        final String strMethod = "DataDictField.commonTypeToString";
        String strCommonDataType = "";
        switch (nCommonType) {
        case CMNTYP_LONGINT:
            // A long integer with BARRAY set is reported as "array". Unknown common types throw.
            if ((nFlags & BARRAY) > 0) {
                strCommonDataType = "array";
            } else {
                strCommonDataType = "long integer";
            }
            break;
        case CMNTYP_FLOAT:
            strCommonDataType = "float";
            break;
        case CMNTYP_CHARP:
            strCommonDataType = "char pointer";
            break;
        case CMNTYP_CLKTIME:
            strCommonDataType = "clk_ty_time";
            break;
        case CMNTYP_DOUBLE:
            strCommonDataType = "double";
            break;
        case CMNTYP_DECIMAL:
            strCommonDataType = "decimal";
            break;
        default:
            throw new CboError( strMethod, 145752281, "Unknown cmn_data_type for field");
        }
        return strCommonDataType;
    }
};
